/*
 * Sets up app-wide state: a static block applies an optional server override from a system
 * property and fills the ordered emoji map, then onCreate records the instance, configures
 * Universal Image Loader, and registers a connectivity receiver. Four image helpers each build
 * their DisplayImageOptions lazily on first use and keep it in a static field, so every XXApp
 * object shares them. A static list collects area-picker activities so exitAraeActivity can finish
 * them all together. Everything an instance method touches is static; only the image helpers
 * depend on onCreate having initialised the loader first.
 */
package com.syrerio.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpUrl;

/**
 * 应用入口：初始化图片加载器（Universal Image Loader）、表情表，保存需要一起关闭的地区选择页面。
 * 很多地方用 new XXApp() 只为了加载图片，所以实例方法只使用静态状态。
 */
public class XXApp extends Application {
	/** 表情每页的个数（7 列 3 行，最后一格是删除键） */
	public static final int NUM = 20;

	/**
	 * Set only in onCreate, so getInstance returns null for code that runs before the Application
	 * is created.
	 */
	private static XXApp mApplication;
	/** 表情文字 -> 图片，按插入顺序（表情页按下标取） */
	private static final Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();
	/** 地区选择的各级页面，选完后一起关闭 */
	private static final List<Activity> mAreaActivities = new ArrayList<Activity>();

	private static DisplayImageOptions mOptions;
	private static DisplayImageOptions mOptionsL;
	private static DisplayImageOptions mOptions5;
	private static DisplayImageOptions mOptionsX;

	static {
		// 测试或自建服务器时用 -Dsyrerio.server=http://host:port 指定服务器，
		// 它同时是状态检查地址和取服务器信息的地址（后者带上默认的接口版本）
		String server = System.getProperty("syrerio.server");
		if (!TextUtils.isEmpty(server)) {
			HttpUrl.SERVER_STATUS = server;
			HttpUrl.FIRST_IP = server + "/" + HttpUrl.API_VERSION_default;
		}
		// Filled in the static block rather than onCreate, so the map is ready even for objects
		// made with new XXApp() that never go through onCreate.
		initFaceMap();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// mApplication refers to the Application the system created; instances made with new do
		// not replace it.
		mApplication = this;
		// Must run before any ImageLoaderCache* call, since ImageLoader refuses to display images
		// until it is initialised.
		initImageLoader(this);
		// Android 7.0 起清单里注册的接收者收不到网络变化的广播，所以在这里注册
		registerReceiver(new XXBroadcastReceiver(), new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static XXApp getInstance() {
		return mApplication;
	}

	private static void initImageLoader(Context context) {
		// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha.
		// Every option set below repeats this choice.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Thread priority is NORM_PRIORITY - 2 = 3. The disk cache is 50 * 1024 * 1024 =
		// 52,428,800 bytes with MD5-hashed file names. LIFO loads the most recently requested
		// image first, which suits fast-scrolling lists. The memory cache keeps one size per URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 头像、图标：加载中和失败时显示默认头像
	 */
	public void ImageLoaderCache(String uri, ImageView imageView) {
		// Built on the first call and reused after that. The same null-check pattern guards
		// mOptionsL, mOptions5 and mOptionsX.
		if (mOptions == null) {
			mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.moren)
					.showImageForEmptyUri(R.drawable.moren)
					.showImageOnFail(R.drawable.moren).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		ImageLoader.getInstance().displayImage(uri, imageView, mOptions);
	}

	/**
	 * 大图（店招、商品图、广告）：不显示默认图，保留布局里原有的图片
	 */
	public void ImageLoaderCacheL(String uri, ImageView imageView) {
		if (mOptionsL == null) {
			// It has no placeholder images, so while loading or after a failure the ImageView
			// keeps whatever drawable it already had. EXACTLY decodes the image scaled down to the
			// target view size.
			mOptionsL = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		ImageLoader.getInstance().displayImage(uri, imageView, mOptionsL);
	}

	/**
	 * 商品图：5 像素圆角
	 */
	public void ImageLoaderCache5(String uri, ImageView imageView) {
		if (mOptions5 == null) {
			mOptions5 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.moren)
					.showImageForEmptyUri(R.drawable.moren)
					.showImageOnFail(R.drawable.moren).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(5)).build();
		}
		ImageLoader.getInstance().displayImage(uri, imageView, mOptions5);
	}

	/**
	 * 店铺、店主头像：圆形
	 */
	public void ImageLoaderCacheX(String uri, ImageView imageView) {
		if (mOptionsX == null) {
			mOptionsX = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.moren)
					.showImageForEmptyUri(R.drawable.moren)
					.showImageOnFail(R.drawable.moren).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new CircleBitmapDisplayer()).build();
		}
		ImageLoader.getInstance().displayImage(uri, imageView, mOptionsX);
	}

	/**
	 * Returns the shared map itself, not a copy, so a caller that changes it changes it for
	 * everyone.
	 */
	public Map<String, Integer> getFaceMap() {
		return mFaceMap;
	}

	/**
	 * activity 是否是当前最上层的页面
	 */
	public boolean isTopActivity(Activity activity) {
		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the front one. The size check covers an empty list, which
		// then gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks.size() > 0
				&& activity.getClass().getName()
						.equals(tasks.get(0).topActivity.getClassName());
	}

	/**
	 * Duplicates are not checked; adding the same activity twice only means finish is considered
	 * twice for it.
	 */
	public void addAreaActivity(Activity activity) {
		mAreaActivities.add(activity);
	}

	/**
	 * 关闭所有地区选择页面
	 */
	public void exitAraeActivity() {
		// Skipping activities that are already finishing avoids a second finish call. Clearing
		// afterwards drops the references, so finished activities are not held by this static
		// list.
		for (Activity activity : mAreaActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mAreaActivities.clear();
	}

	/**
	 * Inserts 107 entries, from "[微笑]" → f000 to "[鞭炮]" → f106. Since the map is a LinkedHashMap,
	 * the n-th entry is drawable f(n), and reordering or inserting lines shifts every later face
	 * index.
	 */
	private static void initFaceMap() {
		mFaceMap.put("[微笑]", R.drawable.f000);
		mFaceMap.put("[撇嘴]", R.drawable.f001);
		mFaceMap.put("[色]", R.drawable.f002);
		mFaceMap.put("[发呆]", R.drawable.f003);
		mFaceMap.put("[得意]", R.drawable.f004);
		mFaceMap.put("[流泪]", R.drawable.f005);
		mFaceMap.put("[害羞]", R.drawable.f006);
		mFaceMap.put("[闭嘴]", R.drawable.f007);
		mFaceMap.put("[睡]", R.drawable.f008);
		mFaceMap.put("[大哭]", R.drawable.f009);
		mFaceMap.put("[尴尬]", R.drawable.f010);
		mFaceMap.put("[发怒]", R.drawable.f011);
		mFaceMap.put("[调皮]", R.drawable.f012);
		mFaceMap.put("[呲牙]", R.drawable.f013);
		mFaceMap.put("[惊讶]", R.drawable.f014);
		mFaceMap.put("[难过]", R.drawable.f015);
		mFaceMap.put("[酷]", R.drawable.f016);
		mFaceMap.put("[冷汗]", R.drawable.f017);
		mFaceMap.put("[抓狂]", R.drawable.f018);
		mFaceMap.put("[吐]", R.drawable.f019);
		mFaceMap.put("[偷笑]", R.drawable.f020);
		mFaceMap.put("[可爱]", R.drawable.f021);
		mFaceMap.put("[白眼]", R.drawable.f022);
		mFaceMap.put("[傲慢]", R.drawable.f023);
		mFaceMap.put("[饥饿]", R.drawable.f024);
		mFaceMap.put("[困]", R.drawable.f025);
		mFaceMap.put("[惊恐]", R.drawable.f026);
		mFaceMap.put("[流汗]", R.drawable.f027);
		mFaceMap.put("[憨笑]", R.drawable.f028);
		mFaceMap.put("[大兵]", R.drawable.f029);
		mFaceMap.put("[奋斗]", R.drawable.f030);
		mFaceMap.put("[咒骂]", R.drawable.f031);
		mFaceMap.put("[疑问]", R.drawable.f032);
		mFaceMap.put("[嘘]", R.drawable.f033);
		mFaceMap.put("[晕]", R.drawable.f034);
		mFaceMap.put("[折磨]", R.drawable.f035);
		mFaceMap.put("[衰]", R.drawable.f036);
		mFaceMap.put("[骷髅]", R.drawable.f037);
		mFaceMap.put("[敲打]", R.drawable.f038);
		mFaceMap.put("[再见]", R.drawable.f039);
		mFaceMap.put("[擦汗]", R.drawable.f040);
		mFaceMap.put("[抠鼻]", R.drawable.f041);
		mFaceMap.put("[鼓掌]", R.drawable.f042);
		mFaceMap.put("[糗大了]", R.drawable.f043);
		mFaceMap.put("[坏笑]", R.drawable.f044);
		mFaceMap.put("[左哼哼]", R.drawable.f045);
		mFaceMap.put("[右哼哼]", R.drawable.f046);
		mFaceMap.put("[哈欠]", R.drawable.f047);
		mFaceMap.put("[鄙视]", R.drawable.f048);
		mFaceMap.put("[委屈]", R.drawable.f049);
		mFaceMap.put("[快哭了]", R.drawable.f050);
		mFaceMap.put("[阴险]", R.drawable.f051);
		mFaceMap.put("[亲亲]", R.drawable.f052);
		mFaceMap.put("[吓]", R.drawable.f053);
		mFaceMap.put("[可怜]", R.drawable.f054);
		mFaceMap.put("[菜刀]", R.drawable.f055);
		mFaceMap.put("[西瓜]", R.drawable.f056);
		mFaceMap.put("[啤酒]", R.drawable.f057);
		mFaceMap.put("[篮球]", R.drawable.f058);
		mFaceMap.put("[乒乓]", R.drawable.f059);
		mFaceMap.put("[咖啡]", R.drawable.f060);
		mFaceMap.put("[饭]", R.drawable.f061);
		mFaceMap.put("[猪头]", R.drawable.f062);
		mFaceMap.put("[玫瑰]", R.drawable.f063);
		mFaceMap.put("[凋谢]", R.drawable.f064);
		mFaceMap.put("[示爱]", R.drawable.f065);
		mFaceMap.put("[爱心]", R.drawable.f066);
		mFaceMap.put("[心碎]", R.drawable.f067);
		mFaceMap.put("[蛋糕]", R.drawable.f068);
		mFaceMap.put("[闪电]", R.drawable.f069);
		mFaceMap.put("[炸弹]", R.drawable.f070);
		mFaceMap.put("[刀]", R.drawable.f071);
		mFaceMap.put("[足球]", R.drawable.f072);
		mFaceMap.put("[瓢虫]", R.drawable.f073);
		mFaceMap.put("[便便]", R.drawable.f074);
		mFaceMap.put("[月亮]", R.drawable.f075);
		mFaceMap.put("[太阳]", R.drawable.f076);
		mFaceMap.put("[礼物]", R.drawable.f077);
		mFaceMap.put("[拥抱]", R.drawable.f078);
		mFaceMap.put("[强]", R.drawable.f079);
		mFaceMap.put("[弱]", R.drawable.f080);
		mFaceMap.put("[握手]", R.drawable.f081);
		mFaceMap.put("[胜利]", R.drawable.f082);
		mFaceMap.put("[抱拳]", R.drawable.f083);
		mFaceMap.put("[勾引]", R.drawable.f084);
		mFaceMap.put("[拳头]", R.drawable.f085);
		mFaceMap.put("[差劲]", R.drawable.f086);
		mFaceMap.put("[爱你]", R.drawable.f087);
		mFaceMap.put("[NO]", R.drawable.f088);
		mFaceMap.put("[OK]", R.drawable.f089);
		mFaceMap.put("[爱情]", R.drawable.f090);
		mFaceMap.put("[飞吻]", R.drawable.f091);
		mFaceMap.put("[跳跳]", R.drawable.f092);
		mFaceMap.put("[发抖]", R.drawable.f093);
		mFaceMap.put("[怄火]", R.drawable.f094);
		mFaceMap.put("[转圈]", R.drawable.f095);
		mFaceMap.put("[磕头]", R.drawable.f096);
		mFaceMap.put("[回头]", R.drawable.f097);
		mFaceMap.put("[跳绳]", R.drawable.f098);
		mFaceMap.put("[挥手]", R.drawable.f099);
		mFaceMap.put("[激动]", R.drawable.f100);
		mFaceMap.put("[街舞]", R.drawable.f101);
		mFaceMap.put("[献吻]", R.drawable.f102);
		mFaceMap.put("[左太极]", R.drawable.f103);
		mFaceMap.put("[右太极]", R.drawable.f104);
		mFaceMap.put("[双喜]", R.drawable.f105);
		mFaceMap.put("[鞭炮]", R.drawable.f106);
	}
}
