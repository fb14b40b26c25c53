/*
 * Loads images into ImageViews with Glide and builds image URLs. loadNetImage sends headers built
 * from the login session and a device number and bypasses both caches. loadImage and
 * loadRoundImage center-crop and then round the corners or clip to a circle, showing the same
 * drawable while loading and on error. getImageCDN picks one of six hosts from an MD5 of the path.
 */
package cn.belbelor.browser_chat.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.adapter.GlideCircleTransformation;
import cn.belbelor.browser_chat.adapter.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ImageUtils
{
	@DrawableRes
	private final static int		IMG_ERROR	= R.drawable.img_home_replace;
	@DrawableRes
	private final static int		IMG_REPLACE	= R.drawable.img_home_replace;


	public static void loadNetImage(Context context,String url, ImageView imageView)
	{
		// Each call builds a new Request-ID, the MD5 of the device number followed by the current
		// milliseconds, so the ID changes with each millisecond.
		GlideUrl glideUrl =new GlideUrl(url, new LazyHeaders.Builder()
				.addHeader("User-Agent", "obdaren housekeeper 2.9.1")
				.addHeader("app-type", "android")
				.addHeader("Cookie",LoginManager.getInstance().getSession())
				.addHeader("Request-ID",getRequestId())
				.addHeader("Device-Num",getDeviceNum())
				.build());

		// Skipping the memory and disk caches makes every call fetch the image again.
		Glide.with(context)
				.load(glideUrl)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imageView);

	}
	public static void loadImage(Context context, String url, ImageView imageView)
	{
		loadImage(context, url, 0, imageView);
	}

	public static void loadImage(Context context, String url, int corner, ImageView imageView)
	{
		Glide.with(context).load(url).asBitmap()
				.placeholder(IMG_REPLACE)
				.error(IMG_ERROR).transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, corner)})
				.into(imageView);
	}
	public static void loadRoundImage(Context context, String url, ImageView imageView)
	{
		Glide.with(context).load(url).asBitmap()
				.placeholder(IMG_REPLACE)
				.error(IMG_ERROR).transform(new CenterCrop(context), new GlideCircleTransformation(context))
				.into(imageView);
	}

	// 按源地址 MD5 首字符把图片分散到 6 个 CDN 域名
	public static String getImageCDN(String source)
	{
		// The char code of the MD5 string's first character, mod 6, picks the host index, e.g. '0'
		// (48) gives 0 and 'a' (97) gives 1; source is appended unchanged after the host name.
		int sub = MD5.getMD5(source).charAt(0);
		int i = sub%6;
		StringBuilder imageCDNUrl = new StringBuilder();
		imageCDNUrl.append("https://image").append(i).append(".imagehost.example").append(source);
		return imageCDNUrl.toString();
	}


	private static String getDeviceNum(){
		String registrationID = MyApplication.getInstance().getRegistrationID();
		// Falls back to UuidUtil's id when no registration id is available.
		if (TextUtils.isEmpty(registrationID)){
			registrationID = UuidUtil.newInstance().getUuid();
		}
		return registrationID;
	}

	private static String getRequestId() {
		String deviceNum = getDeviceNum();
		String mRequestId = deviceNum+System.currentTimeMillis();
		return MD5.getMD5(mRequestId);
	}



}
