package jp.co.privaza.android.common.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class PaintEx {
    //get width center
    //@intWidth		display size
    //@intValue		target size
    public static int getWidthCenter(int intWidth, int intValue){
    	// Left offset that centers the target. It is negative when the target is wider. (320 -
    	// 100) / 2 = 110; odd differences drop the half pixel.
    	return (intWidth - intValue) / 2;
    }
    
    //get width center
    //@intWidth		display size
    //@pan			specify paint object
    //@text			string
    public static int getWidthCenter(int intWidth, Paint pan, String text){
    	return (intWidth - (int)pan.measureText(text)) / 2;
    }

    //get width center
    //@intWidth		display size
    //@bmp          specify bitmap
    public static int getWidthCenter(int intWidth, Bitmap bmp){
    	return (intWidth - bmp.getWidth()) / 2;
    }    
    
    /*
     * Draw a multi-line text, placing each line below the previous one
	 * every line keeps the same x position
     * 
     * @canvas	object of drawing
     * @text	multi-line text
     * @x		x position
     * @y		y position
     * @pan	object of painting
     * 
     */
    public static void setDrawText(Canvas canvas, String text, float x,float y, Paint pan){
    	// Spacing is fixed at 22 or 30 pixels rather than taken from font metrics. y is the
    	// baseline of the first line. split drops trailing empty lines.
    	String[] tmp = text.split("\n");
		
		//determine line spacing from text size
		int intOffsetY= 22;

		if(pan.getTextSize() > 20){ //if text size is over 20, use wider line spacing
			intOffsetY= 30;
		}
		
    	int intTmpOffsetY = 0;

    	for (int i = 0; i < tmp.length; i++) {
			String string = tmp[i];
			
			// Line n is drawn at y + n * spacing, so with spacing 22 the third line lands at y +
			// 44.
			if(i > 0){
				canvas.drawText(string, x, intTmpOffsetY + y, pan); //take x position fixed
			}
			else{
				canvas.drawText(string, x, y, pan); //take x position fixed
			}

			intTmpOffsetY+=intOffsetY;
		}
    }
    
	//star drawing function.
	//@r	radius
	public static void drawStar(Point center, int r, Canvas canvas, Paint paint){
        double ox = center.x; // center of X position
        double oy = center.y; // center of Y position
        int[] x = new int[5];
        int[] y = new int[5];
        double ang = Math.PI/2;
        
        int i;
        for(i=0;i<5;i++) {
        	x[i] = (int)ox + (int) (r * Math.cos(2*i*Math.PI/5 + ang));
        	// Subtracted because screen y grows downward. The int casts truncate toward zero, so a
        	// point can be off by one pixel.
        	y[i] = (int)oy - (int) (r * Math.sin(2*i*Math.PI/5 + ang));
        }

        Path path = new Path();
        path.moveTo(x[0], y[0]);
        path.lineTo(x[2], y[2]);
        path.lineTo(x[4], y[4]);
        path.lineTo(x[1], y[1]);
        path.lineTo(x[3], y[3]);
        path.lineTo(x[0], y[0]);
        
        canvas.drawPath(path, paint);
    }
}
