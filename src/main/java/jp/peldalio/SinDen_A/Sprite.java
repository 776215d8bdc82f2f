/*
 * Holds the drawing state of one textured quad (position, depth, rotation in degrees, scale,
 * pivot, RGBA tint, UV rectangle, blend type and visibility) and passes it to graphic.drawTexture
 * when draw runs. The setters clamp color and alpha to 0..1 and fold rotation toward -180..180.
 * Movement, aiming and hit testing use the degree-based helpers in utility.
 */
package jp.peldalio.SinDen_A;

import android.graphics.PointF;

public class Sprite {
	private int texture;
	private float x, y, z, rotate, scaleX, scaleY;
	private float color_r,color_g,color_b, color_a;
	private float startU,endU,startV,endV;
	private float centerX,centerY;
	private int width, height;
	private int alphaType;
	private boolean visible;
	
	
	public Sprite(int texID, int spriteW, int spriteH) {
		this(texID, spriteW, spriteH, 0, 0);
	}

	public Sprite(int texID, int spriteW, int spriteH, float spriteX, float spriteY) {
		texture = texID;
		changeSize(spriteW, spriteH);
		move(spriteX, spriteY);
		changeZ(0);
		rotate(0);
		scale(1, 1);
		setColor(1, 1, 1);
		setAlpha(1);
		// 1: 通常のアルファブレンド
		setAlphaType(1);
		setTextureUV(0, 1, 0, 1);
		setVisible(true);
	}
	
	public void changeTexture(int texID) {
		texture = texID;
	}
	
	public void draw() {
		if(visible) {
			// Blend types other than 1 are switched on only for this one draw and set back to 1
			// after it, so the next sprite draws with ordinary alpha blending.
			if(alphaType != 1) {
				graphic.setAlphaBlendType(alphaType);
			}
			
			graphic.drawTexture(
					texture,
					x,
					y,
					z, 
					rotate,
					width,
					height,
					centerX,
					centerY,
					scaleX,
					scaleY,
					color_r,
					color_g,
					color_b,
					color_a,
					startU, 
					endU, 
					startV, 
					endV
				);
			
			if(alphaType != 1) {
				graphic.setAlphaBlendType(1);
			}
		}
	}
	
	public void move(float newX, float newY) {
		x = newX;
		y = newY;
	}

	public void move_Relative(float addX, float addY) {
		x += addX;
		y += addY;
	}
	
	/**
	 * Moves along the sprite's facing: with rotate 0, utility.rotateXY(-right, front, 0) gives
	 * (right, -front), so front moves up the screen and right moves to the right.
	 */
	public void move_Forward(float front, float right) {
		PointF pos = utility.rotateXY(-right, front, rotate);
		move_Relative(pos.x, pos.y);
	}

	public void changeZ(float newZ) {
		z = newZ;
	}

	public PointF getPosition() {
		PointF pos = new PointF();
		pos.x = x;
		pos.y = y;
		return pos;
	}

	/**
	 * This also moves the pivot back to the middle of the quad, so a custom setCenterPos must be
	 * called again after each size change.
	 */
	public void changeSize(int newW, int newH) {
		width = newW;
		height = newH;

		setCenterPos((float)width/2, (float)height/2);
	}

	public PointF getSize() {
		PointF size = new PointF();
		size.x = width * scaleX;
		size.y = height * scaleY;
		return size;
	}

	/**
	 * Only a single 360 step is applied, so inputs within -540..540 end in -180..180; for example
	 * 200 becomes -160.
	 */
	public void rotate(float rot) {
		if(rot > 180)
			rot -= 360;
		else if(rot < -180)
			rot += 360;
		rotate = rot;
		
	}

	public void rotate_Relative(float addRot) {
		rotate(rotate+addRot);
	}
	
	public void rotate_Limit(float rot, float limit) {
		rotate(utility.calcRotateY_Limit(rotate, rot, limit));
	}

	/**
	 * The angle is measured clockwise from straight up because screen y grows downward: a target
	 * directly to the right gives atan2(dx, 0) = 90.
	 */
	public void target(float targetX, float targetY) {
		float rot = utility.calc_atan(targetX-x, y-targetY);
		rotate(rot);
	}
	
	public void target_Limit(float targetX, float targetY, float limit) {
		float rot = utility.calc_atan(targetX-x, y-targetY);
		rotate(utility.calcRotateY_Limit(rotate, rot, limit));
	}
	
	public void targetSprite(Sprite sprite) {
		PointF pos;
		pos = sprite.getPosition();
		target(pos.x, pos.y);
	}

	public void targetSprite_Limit(Sprite sprite, float limit) {
		PointF pos;
		pos = sprite.getPosition();
		target_Limit(pos.x, pos.y, limit);
	}	
	
	public float getRotate() {
		return rotate;
	}

	public void scale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void scale_Relative(float sx, float sy) {
		scaleX += sx;
		scaleY += sy;
	}

	public PointF getScale() {
		PointF scale = new PointF();
		scale.x = scaleX;
		scale.y = scaleY;
		return scale;
	}

	public void setCenterPos(float cx, float cy) {
		centerX = cx;
		centerY = cy;
	}
	
	/**
	 * Each channel is clamped to 0..1, which lets setColor_Relative step past either end without
	 * leaving that range.
	 */
	public void setColor(float r, float g, float b) {
		if(r<0) {
			r=0;
		}
		if(g<0) {
			g=0;
		}
		if(b<0) {
			b=0;
		}
		if(g>1) {
			g=1;
		}
		if(b>1) {
			b=1;
		}
		if(r>1) {
			r=1;
		}
		color_r = r;
		color_g = g;
		color_b = b;
	}	
	
	public void setColor_Relative(float addR, float addG, float addB) {
		setColor(color_r+addR, color_g+addG, color_b+addB);
	}

	public void setAlpha(float alpha) {
		if(alpha < 0) {
			alpha = 0;
		}
		if(alpha > 1) {
			alpha = 1;
		}
		color_a = alpha;
	}
	
	public void setAlpha_Relative(float addAlpha) {
		setAlpha(color_a+addAlpha);
	}
	
	public float getAlpha() {
		return color_a;
	}
	
	
	public void setTextureUV(float u1, float u2, float v1, float v2) {
		startU = u1;
		endU = u2;
		startV = v1;
		endV = v2;
	}
	
	public void setTextureUV_Num4(int num) {
		setTextureUV_DivNum(2,2,num,0);
	}

	public void setTextureUV_Num16(int num) {
		setTextureUV_DivNum(4,4,num,0);
	}
	
	/**
	 * Picks one cell of a divU by divV grid in row-major order: a numU past the row width carries
	 * into numV, and numV wraps modulo divV. On a 4x4 grid, numU 6 becomes numV 1 and numU 2,
	 * giving U 0.5..0.75 and V 0.25..0.5.
	 */
	public void setTextureUV_DivNum(int divU, int divV, int numU, int numV) {
		if(divU < 1)
			divU = 1;
		if(divV < 1)
			divV = 1;
		
		if(numU >= divU) {
			numV += numU / divU;
			numU %= divU;
		}
		if(numV >= divV) {
			numV %= divV;
		}
			
			
		
		
		startU = (float)numU/divU;
		endU = (float)(numU+1)/divU;
		startV = (float)numV/divV;
		endV = (float)(numV+1)/divV;
	}
	
	public void setAlphaType(int type) {
		alphaType = type;
	}
	
	public void setVisible(boolean sw) {
		visible = sw;
	}
	
	public boolean getVisible() {
		return visible;
	}
	
	
	public float calcDistance(float tx, float ty) {
	    return utility.calcVectorSize(tx-x, ty-y, 0);
	}
	
	public float calcSpriteDistance(Sprite sprite) {
		PointF pos;
		pos = sprite.getPosition();
		
		return utility.calcVectorSize(pos.x-x, pos.y-y, 0);
	}
	
	/**
	 * Moves the point into the sprite's frame by subtracting the position and undoing the
	 * rotation. It then tests the point against the scaled quad placed around the pivot. The left
	 * and top edges count as inside, and the right and bottom edges do not.
	 */
	public boolean pointOn(float px, float py) {
		float spx, spy;
		
		spx = px - x;
		spy = py - y;
		
		if(rotate != 0) {
			PointF pos = utility.rotateXY(spx, spy, -rotate);
			spx = pos.x;
			spy = pos.y;
		}
		
		if(
			spx >= -centerX * scaleX
			&&
			spx <  (-centerX + width) * scaleX
			&&
			spy >= -centerY * scaleY 
			&& 
			spy < (-centerY + height) * scaleY
			) {
			return true;
		}
		return false;
	}
	
}
