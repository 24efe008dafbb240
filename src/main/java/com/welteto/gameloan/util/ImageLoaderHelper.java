/*
 * Wraps the Universal Image Loader singleton behind static methods. getInstance must run before
 * init, displayImage or clear, since only it fills the static imageLoader field that they use.
 * init configures the loader once with a small memory cache and three loader threads.
 * createDefaultOptions builds per-request display options that callers pass to displayImage.
 */
package com.welteto.gameloan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * ImageLoader.
 */
public final class ImageLoaderHelper {

	private static ImageLoaderHelper instance;
	private static ImageLoader imageLoader;

	public static ImageLoaderHelper getInstance() {

		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return instance;
	}

	public static void init(Context context) {

		// 得到ImageLoder的配置对象
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽  通过Application创建配置
				.threadPoolSize(3) // 线程池内加载的数量  
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片  
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 你可以通过自己的内存缓存实现  
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 默认显示的图片配置  
				.writeDebugLogs() // Remove for release app  
				.build();

		// The configuration is built from the application context, so the loader does not hold on
		// to the activity that called init.
		imageLoader.init(configuration);
	}

	public static DisplayImageOptions createDefaultOptions() {

		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, halving memory per
		// image.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
				.resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位  
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.showImageForEmptyUri(0)   //URI为空时显示的图片  
				.showImageOnLoading(0)       //加载图片时的图片
				.showImageOnFail(0)       //加载图片失败的时候显示的图片
				.build();

		return options;
	}

	public static void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options) {

		imageLoader.displayImage(imageUri, imageView, options);
	}

	public static void clear() {

		// Empties both the memory cache and the disk cache, so later displays fetch images again.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
}
