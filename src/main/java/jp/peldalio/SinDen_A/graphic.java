/*
 * Renders textured quads with OpenGL ES 1.x into a fixed 480x800 logical space that keeps a 3:5
 * shape inside the device surface. It also caches texture names by resource ID and converts touch
 * positions into the same space. initGraphic must run first, since later calls use the GL10 and
 * the vertex, color and texture-coordinate buffers it stores and binds. Every drawTexture call
 * shares one set of arrays and buffers and overwrites them before drawing its quad.
 */
package jp.peldalio.SinDen_A;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class graphic {
	private static final int GL_WIDTH = 480;
	private static final int GL_HEIGHT = 800;
	private static int mScrWidth, mScrHeight;
	private static int mOffsetW, mOffsetH;
	private static GL10 mGL;
	private static FloatBuffer polygonVertices;
	private static FloatBuffer polygonColors;
	private static FloatBuffer texCoords;
	private static float[] vertices = new float[4*2];
	private static float[] colors = new float[4*4];
	private static float[] coords = new float[4*2];
	private static float touchX, touchY;
	private static byte onTouch = 0;

	private static final BitmapFactory.Options options = new BitmapFactory.Options();
	private static Map<Integer,Integer> mTextures = new Hashtable<Integer,Integer>();

	static
	{
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}
	
	
	public static final void initGraphic(GL10 gl, int width, int height) {
		mGL = gl;
		polygonVertices = makeFloatBuffer(vertices);
		polygonColors = makeFloatBuffer(colors);
		texCoords = makeFloatBuffer(coords);
	
		
		mScrWidth = mScrHeight = 0;
		// Grows the viewport in 3:5 steps until either side reaches the surface. A 720x1280
		// surface stops at 720x1200, giving offsets (0, 40) that center the bars.
		while(mScrWidth < width && mScrHeight < height) {
			mScrWidth += 3;
			mScrHeight += 5;
		}			
		
		mOffsetW = (width - mScrWidth) / 2;
		mOffsetH = (height - mScrHeight) / 2;
		
		mGL.glViewport(mOffsetW, mOffsetH, mScrWidth, mScrHeight);
		
		mGL.glMatrixMode(GL10.GL_PROJECTION);
		mGL.glLoadIdentity();
		// Top is 0 and bottom is 800, so y grows downward as in screen coordinates; z must stay
		// within -0.5..0.5 or the quad is clipped.
		mGL.glOrthof(0,GL_WIDTH, GL_HEIGHT,0,-0.5f, 0.5f);
		mGL.glMatrixMode(GL10.GL_MODELVIEW);
		mGL.glEnable(GL10.GL_TEXTURE_2D);
		mGL.glEnable(GL10.GL_BLEND);
		mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The client arrays point at these buffers once, and drawTexture refills them in place, so
		// the pointers stay valid.
		mGL.glVertexPointer(2, GL10.GL_FLOAT, 0, polygonVertices);
		mGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		mGL.glColorPointer(4, GL10.GL_FLOAT, 0, polygonColors);
		mGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
		mGL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		mGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public static final void endGraphic() {
		deleteAllTexture();
	}

	public static final void clearScreen() {
		mGL.glClearColor(0, 0, 0, 1);
		mGL.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Returns 0 if the resource cannot be decoded. Otherwise it uploads the bitmap with linear
	 * filtering, frees the bitmap and records the GL name under resId. Loading the same resId
	 * again replaces the stored name, so deleteTexture then frees only the newer one.
	 */
	public static final int loadTexture(Resources resources, int resId) {
		int[] textures = new int[1];
		Bitmap bmp = BitmapFactory.decodeResource(resources, resId, options);
		
		if(bmp == null) {
			return 0;
		}

		mGL.glGenTextures(1, textures, 0);
				
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);	
		
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bmp.recycle();
		addTexture(resId, textures[0]);
		return textures[0];
	}
	
	public static final void addTexture(int resId, int texId) {
		mTextures.put(resId, texId);	
	}
	
	public static final void deleteTexture(int resId) {
		if(mTextures.containsKey(resId)) {
			int[] texId;
			texId = new int[1];
			texId[0] = mTextures.get(resId);
			mGL.glDeleteTextures(1, texId ,0);
			mTextures.remove(resId);
		}
	}	
	
	public static final void deleteAllTexture() {
		// The keys are copied first because deleteTexture removes entries from the map while the
		// loop runs.
		List<Integer> keys = new ArrayList<Integer>(mTextures.keySet());
		for(Integer key : keys) {
			deleteTexture(key);
		}
	}	

	// 画像を中心・等倍・白色・UV全体で描画する
	public static final void drawTexture(int texture, float x, float y, float z,
										float rot, int width, int height) {
		drawTexture(texture, x, y, z, rot, width, height,
					(float)width/2, (float)height/2, 1, 1,
					1, 1, 1, 1, 0, 1, 0, 1);
	}

	// 画像を描画する
	public static final void drawTexture(int texture, float x,float y, float z, 
										float rot,int width,int height, 
										float centerX, float centerY,float scaleX, float scaleY,
										float r, float g, float b, float a, float startU, float endU, float startV, float endV) {	
		// Corners are written in triangle-strip order (top-left, top-right, bottom-left,
		// bottom-right) relative to the pivot. A 64x32 quad with center (32, 16) spans -32..32 by
		// -16..16.
		vertices[0] = vertices[4] = -centerX;
		vertices[2] = vertices[6] = -centerX+width;
		vertices[1] = vertices[3] = -centerY;
		vertices[5] = vertices[7] = -centerY+height;
		
		colors[0] = colors[4] = colors[8]  = colors[12] = r;
		colors[1] = colors[5] = colors[9]  = colors[13] = g;
		colors[2] = colors[6] = colors[10] = colors[14] = b;
		colors[3] = colors[7] = colors[11] = colors[15] = a;
		
		coords[0] = coords[4] = startU;
		coords[2] = coords[6] = endU;
		coords[1] = coords[3] = startV;
		coords[5] = coords[7] = endV;
		
		setFloatBuffer(polygonVertices, vertices);
		setFloatBuffer(polygonColors, colors);
		setFloatBuffer(texCoords, coords);
		
		// GL applies these to the vertices in reverse order: scale about the pivot, then rotate by
		// rot degrees, then translate to (x, y, z).
		mGL.glLoadIdentity();
		mGL.glTranslatef(x, y, z);
		mGL.glRotatef(rot, 0, 0, 1);
		mGL.glScalef(scaleX, scaleY, 1);
		
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		mGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	
	public static final FloatBuffer makeFloatBuffer(float[] arr) {
		// Uses four bytes per float in native byte order, as GL reads direct buffers. The array's
		// values are not copied here; setFloatBuffer fills them in.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		return fb;
	}
	
	public static final void setFloatBuffer(FloatBuffer fb, float[] arr) {
		// Called on Buffer: the FloatBuffer overrides that Java 9 added are missing on older Android.
		((Buffer) fb).clear();
		fb.put(arr);
		((Buffer) fb).position(0);
	}
	
	// 1: 通常のアルファブレンド  2: 加算ブレンド
	public static final void setAlphaBlendType(int type) {
	    // Any other value leaves the current blend function unchanged.
	    switch (type) {
		case 1:
		    mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    break;
		case 2:
		    mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		    break;
	    }
	}
	
	
	public static final PointF getScreenSize() {
		PointF pos = new PointF();
		pos.x = GL_WIDTH;
		pos.y = GL_HEIGHT;
		return pos;
	}
	
	/**
	 * onTouch is 0 with no touch, 2 on a new press and 1 while held. A press is reported as 2
	 * once, then as 1 until resetTouch.
	 */
	public static final byte checkTouch() {
		if(onTouch == 2) {
			onTouch = 1;
			return 2;
		}
		
		return onTouch;
	}
	
	
	public static final void setTouchXY(float x, float y) {
		// Maps device pixels into logical space: with the 720x1280 layout, y 640 becomes
		// (640-40)*800/1200 = 400.
		touchX = ((x - mOffsetW) * GL_WIDTH) / mScrWidth;
		touchY = ((y - mOffsetH) * GL_HEIGHT) / mScrHeight;
		if(onTouch == 0)
			onTouch = 2;
	}
	
	public static final void resetTouch() {
		onTouch = 0;
	}
	
	public static final PointF getTouchXY() {
		PointF pos = new PointF();
		if(onTouch > 0) {
			pos.x = touchX;
			pos.y = touchY;
		}
		else {
			// -999 lies outside the 480x800 space and marks that no touch is active.
			pos.x = -999;
			pos.y = -999;
		}
		
		return pos;
	}
	
	
}
