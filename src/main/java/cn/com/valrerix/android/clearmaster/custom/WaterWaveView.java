/*
 * Draws a water-level gauge: a background image clipped to a circle, with two half-transparent
 * white wave shapes filled from the bottom up to a height set by setLevel. start and stop flip the
 * running flag and add or remove what-0 messages on the handler created in init. onDraw reads
 * running, level and the two phase offsets on each draw, and draws waves only while running is
 * true and level is nonzero. The scaled background bitmap is cached in waveBitmap after the first
 * draw and reused. onAttachedToWindow moves the view to a software layer when hardware
 * acceleration is on.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.utils.BitmapUtil;

/**
 * All three constructors end in init, so the paint and handler are ready whichever one the layout
 * inflater or code uses.
 */
public class WaterWaveView extends View {									 //自定义View 继承View

    Handler handler;													 //定义一个handler对象
    private Path wavePath;											 //定义一个wavePath 对象 Path用来进行绘图
    private Bitmap waveBitmap;										 //缓存的背景图
    /**
     * Read only when the non-running branch of onDraw first builds waveBitmap; once the bitmap is
     * cached, setting this has no further effect.
     */
    private boolean useAlternateImage;								 //为true时未运行状态下使用另一张背景图
    boolean running = false;											 //定义一个boolean变量running 并把值初始为false
    private int alpha = 127;												 //定义并初始化 alpha 的值
    private float bandWidth = 30F;										 //定义并初始化 bandWidth 的值
    private final Paint paint = new Paint();					 //定义一个画笔paint 
    /**
     * Percentage of the height filled with water; it stays 0 until setLevel is called, which keeps
     * onDraw in the background-only branch.
     */
    private float level = 0.0F;										 //定义并初始化 level 的值

    /**
     * Vertical pixel distance of each wave's control points from the surface line; onDraw adds it
     * for the left half of a wave and subtracts it for the right half.
     */
    int phaseOffsetA = 0;     										  //定义并初始化 phaseOffsetA 的值 0
    int phaseOffsetB = 30;   										  //定义并初始化 phaseOffsetB 的值 30
    boolean phaseAIncreasing = true;
    boolean phaseBIncreasing = false;

    public WaterWaveView(Context context) {
        super(context);	
        init();
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {  								   //进行初始化的方法
        paint.setStrokeWidth(1.0F);						   //设置画笔宽度
        paint.setColor(Color.WHITE);								   //该画笔的颜色设为白色
        paint.setAlpha(alpha);							   // 对该画笔的 alpha 
        paint.setAntiAlias(true); 						   //对该画笔进行抗锯齿

		wavePath = new Path();    						   //新建一个 wavePath 对象

		handler = new WaveHandler(this);				   //用new 关键字显示的声明了一个 对象 WaveHandler 用来处理消息

    }

    public final void start() {										   //无返回值的方法start()
    	running = true;							   //起开关的作用 true时绘制波浪 false时 只绘制背景图。
        // Removing first means repeated start calls leave a single pending what-0 message instead
        // of stacking several.
        handler.removeMessages(0);                    //防止不需要的消息，不应该处理的消息处理了。
        handler.sendEmptyMessage(0);				//产生消息并发送并封装了一个空的消息体。
    }

    /**
     * Example: 0.5 becomes 1 and 120 becomes 90, so after any call level is never 0.
     */
    public final void setLevel(float value) {	//此方法用来获取其他类传递过来的 一个float类型的数 并赋值给Level，限制在1到90之间
        level = value;
        if (level < 1.0f) {
            level = 1.0f;
        }
        if (level > 90.0f) {
            level = 90.0f;
        }
    }


    public final void stop() { 
        running = false;
        // Clears pending what-0 messages; with running false, the next onDraw takes the
        // background-only branch.
        handler.removeMessages(0);
    }

    public final void setAlternateImage() {
        useAlternateImage = true;
    }

	//开启硬件加速时，通过反射把该View切换为软件层绘制
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;   //SDK版本号
        if(sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){								//判断SDK版本号
        	//如果版本号不低于 11，将进行下面的操作
        	Method isHardwareAccelerated;
        	try {
				// Both methods are looked up by reflection; any failure is caught below and the
				// layer type is left unchanged.
				isHardwareAccelerated = View.class.getMethod("isHardwareAccelerated");   //该方法返回该View是否开启了硬件加速
				Boolean hardware = (Boolean)isHardwareAccelerated.invoke(this);				
				// Clipping with a Path is not supported on hardware-accelerated canvases on older
				// Android releases, so a software layer keeps the circular clip working.
				if(hardware){	
					//开启了硬件加速
					Method setLayerType = View.class.getMethod("setLayerType", new Class[]{Integer.TYPE, Paint.class});
					//设置层类型 setLayerType(int layerType, Paint paint)，这里设为软件层，画笔为null
					setLayerType.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();				//获取画布的宽度
        int height = getHeight();			//获取画布的高度
        if (running && level != 0.0F) { 			//运行中且有水位时绘制波浪

            canvas.save();							//保存画布状态
            // Level 60 gives 0.4 of the height above the surface. With height 200, surfaceLevel =
            // 80 - bandWidth/2 = 65.
            float aboveWaterRatio = (1.0F - level * 1.0F / 100F);   //水面以上部分所占的比例
                    
            float surfaceLevel = height * aboveWaterRatio - (bandWidth / 2.0F);  
            /**
             * 设置Path
             */
            wavePath.reset();							//清除

            // Center and radius all come from width, so the circle fills the top width-by-width
            // square and anything below it on a taller view is clipped away.
            wavePath.addCircle(width/2, width/2, width/2, Path.Direction.CCW);
            canvas.clipPath(wavePath, Region.Op.INTERSECT);    //把剪切区域限定为圆形区域
           
			// The cache is shared with the else branch, so whichever branch runs first decides
			// which image and which size are kept.
			if(waveBitmap == null){											//背景图只生成一次
				waveBitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wave_bg), width, height);
			}      
			canvas.drawBitmap(waveBitmap, 0, 0, paint);   //绘制背景图
			                
            // Control points sit one fifth of the width in from each edge; the second wave uses
            // one third, so the two shapes bend differently and their overlap looks brighter
            // through the half-transparent paint.
            int polyX = width/5;            
            float polyY1 = surfaceLevel+phaseOffsetA;   //第二个点的 y 即谷值
            float polyY2 = surfaceLevel-phaseOffsetA;   //第三个点的 y 即峰值
            
           

            Path wavePath = new Path();   //画曲线

            // The shape starts and ends on the bottom edge, and the fill closes it along the
            // bottom, so everything under the curve is painted.
            wavePath.moveTo(0F, height);            //第一次移动到左下角
            wavePath.lineTo(0F, surfaceLevel);      //第二次到左边水面高度
            wavePath.quadTo(polyX, polyY1, width/2, surfaceLevel);   //往x轴正方向经过谷值
            wavePath.quadTo(width-polyX, polyY2, width, surfaceLevel);//往x轴正方向经过峰值
            wavePath.lineTo(width, height); //然后到右边最下边
            
            canvas.drawPath(wavePath, paint); //画出来
            
            polyX = width / 3;
            polyY1 = surfaceLevel+phaseOffsetB;
            polyY2 = surfaceLevel-phaseOffsetB;
            
            Path wavePath2 = new Path();

            wavePath2.moveTo(0F, height);
            wavePath2.lineTo(0F, surfaceLevel);
            wavePath2.quadTo(polyX, polyY1, width/2, surfaceLevel);
            wavePath2.quadTo(width-polyX, polyY2, width, surfaceLevel);
            wavePath2.lineTo(width, height);
            
            canvas.drawPath(wavePath2, paint);
            
            // Restoring removes the circular clip set after save.
            canvas.restore();
        } else {
        	if(waveBitmap == null){
        		if(useAlternateImage){
        			waveBitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wave_bg_alt), width, height);
        		} else {
        			waveBitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wave_bg), width, height);
        		}
        	}
        	canvas.drawBitmap(waveBitmap, 0, 0, paint);
        }
    }

}
