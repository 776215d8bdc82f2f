/*
 * Routes every GL10 call through invoke by method name. glLoadIdentity through glDrawArrays build
 * one quad record per draw instead of rendering.
 */
package jp.peldalio.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, for the tests and the start only: a GL10 that draws nothing. It hands out
 * texture names, forgets deleted ones, keeps the viewport and the blend function, and records each
 * quad that glDrawArrays draws, so that a frame's result can be read. glClear starts a new frame.
 * Every other call does nothing.
 */
public class glStub implements InvocationHandler {

	/** One drawn quad: UV is startU, endU, startV, endV as graphic.drawTexture sets them. */
	public static class quad {
		public int texture, blendDst;
		public float x, y, rot, scaleX, scaleY;
		public float[] color = new float[4], uv = new float[4];
	}

	public final GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[]{GL10.class}, this);
	public final Set<Integer> textures = new HashSet<Integer>();
	public final int[] viewport = new int[4];
	public final List<quad> quads = new ArrayList<quad>();
	public int blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private int bound, lastName;
	private quad next = new quad();
	private FloatBuffer colors, coords;

	public Object invoke(Object proxy, Method method, Object[] a) throws Throwable {
		if(method.getDeclaringClass() == Object.class) {
			return method.invoke(this, a);
		}
		switch(method.getName()) {
		case "glGenTextures":
			for(int i = 0; i < (Integer)a[0]; i++) {
				((int[])a[1])[(Integer)a[2] + i] = ++lastName;
				textures.add(lastName);
			}
			break;
		case "glDeleteTextures":
			for(int i = 0; i < (Integer)a[0]; i++) {
				textures.remove(((int[])a[1])[(Integer)a[2] + i]);
			}
			break;
		case "glViewport":
			for(int i = 0; i < 4; i++) {
				viewport[i] = (Integer)a[i];
			}
			break;
		case "glBlendFunc":
			blendDst = (Integer)a[1];
			break;
		case "glColorPointer":
			colors = (FloatBuffer)a[3];
			break;
		case "glTexCoordPointer":
			coords = (FloatBuffer)a[3];
			break;
		case "glBindTexture":
			bound = (Integer)a[1];
			break;
		case "glClear":
			quads.clear();
			break;
		case "glLoadIdentity":
			next = new quad();
			next.scaleX = next.scaleY = 1;
			break;
		case "glTranslatef":
			next.x = (Float)a[0];
			next.y = (Float)a[1];
			break;
		case "glRotatef":
			next.rot = (Float)a[0];
			break;
		case "glScalef":
			next.scaleX = (Float)a[0];
			next.scaleY = (Float)a[1];
			break;
		case "glDrawArrays":
			next.texture = bound;
			next.blendDst = blendDst;
			colors.get(0, next.color);
			// Only the first vertex's colour and two UV corners are read, whereas real GL uses
			// every vertex.
			next.uv = new float[]{coords.get(0), coords.get(2), coords.get(1), coords.get(5)};
			quads.add(next);
			break;
		}
		return null;
	}
}
