/*
 * Checks a server for a newer build of the app, asks the user whether to download it, downloads
 * the package on a worker thread and offers to install it once its package name and signatures
 * have been checked. startUpdate sends the current version through a BaseTask, and onPostExecute
 * passes the reply to downTypeManage. downTypeManage shows a dialog whose OK button calls
 * getReturnMethod, which may first warn about non-WIFI traffic before calling download. download
 * picks either a notification or a ProgressDialog to show progress, then runs downloadtask, which
 * reports progress, failure and errors to uihandler as messages with what 1, 2 and -1. These steps
 * share the download URL, the force flag and the display objects through fields, so
 * getReturnMethod does nothing until downTypeManage has stored a force flag from a reply.
 */
package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线更新工具类
 * 
 */
public class OnlineUpdateUtil {
	// 强制和非强制更新状态
	private String UPDATENONCOMPULSORY = "0", // 非强制更新
			UPDATECOMPULSORY = "1";// 强制更新

	// 父Activity
	private Activity m_act_parent;
	// 下载任务
	private downloadtask m_dl_task;

	// 处理业务类数据
	private Handler m_hd_handler = new uihandler();

	// 更新类型，0：默认进行启动和手动更新，1：手动更新。
	private int m_int_updatetype;

	// notification自定义view
	private RemoteViews remoteViews;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Fixed id used by every notify and cancel call, so progress updates replace one notification
	 * instead of adding new ones.
	 */
	private final int notificationID = 1;
	/**
	 * Set by initNotification and read by uihandler to choose between driving the notification and
	 * driving pBar; nothing in this class sets it back to false.
	 */
	private boolean l_notificationfalg = false;

	/**
	 * Filled from the server reply in downTypeManage and read later by getReturnMethod, download
	 * and initProgressBar, which run from dialog buttons after the reply has been handled.
	 */
	private String m_FileUrl, l_isForcedUpdate;// 是否强制更新变量
	/**
	 * Resource ids taken by the six-argument startUpdate; only the notification path reads them,
	 * together with remoteViews.
	 */
	private int l_updateic, l_progressIv, l_progressTv, l_progressBar;
	/**
	 * pBar shows download progress; m_pd_progressDialog shows the wait during the version check
	 * and is only created when m_int_updatetype is 1.
	 */
	private ProgressDialog pBar, m_pd_progressDialog;

	// 更新构造方法
	public OnlineUpdateUtil(Activity a_act_parent, int a_int_updatetype) {
		this.m_act_parent = a_act_parent;
		// Only the value 1 is tested for the waiting dialog and the error toasts, and only 0
		// together with a non-forced update selects the notification display in download.
		this.m_int_updatetype = a_int_updatetype;
	}

	/**
	 * 进行中的进度对话框初始化
	 */
	private void initProgressBar() {
		// Each text comes from ui.properties in the assets and falls back to the Chinese default;
		// every call opens and parses the file again.
		String l_hint = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_hint", "提示");
		String l_loading = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_loading", "更新文件下载中，请等待...");
		pBar = new ProgressDialog(m_act_parent);
		pBar.setTitle(l_hint);
		pBar.setMessage(l_loading);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setIndeterminate(false);
		pBar.setCancelable(false); // 进度条控制屏幕下载是否关闭

		// 非强制更新才出现取消按钮
		if (UPDATENONCOMPULSORY.equals(l_isForcedUpdate)) {
			pBar.setButton("取消", new DialogInterface.OnClickListener() {
				// 监听取消按钮控制事件
				public void onClick(DialogInterface dialog, int which) {
					// 退出线程进行中的任务
					exitUpdate();
				}
			});
		}
		pBar.show();
	}

	/**
	 * 启动后台notification发布，会在多次通知中操作其中某一个，不会生成新的通知
	 */
	private void initNotification() {
		// uihandler reads this flag on the first progress message, and download calls this method
		// before starting the worker thread, so the flag is set in time.
		l_notificationfalg = true;
		notificationManager = (NotificationManager) m_act_parent.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = l_updateic;
		// The same icon resource is drawn into a bitmap for the ImageView inside remoteViews,
		// which must have been supplied through the six-argument startUpdate.
		Bitmap bitmap = drawableToBitmap(m_act_parent.getResources().getDrawable(l_updateic));
		remoteViews.setImageViewBitmap(l_progressIv, bitmap);
		// 指定单击通知执行的操作,此处的Activity为父Activity
		Intent intent = new Intent(m_act_parent, m_act_parent.getClass());
		// Tapping the notification reopens the parent Activity's class; FLAG_UPDATE_CURRENT reuses
		// a matching PendingIntent with request code 0 and replaces its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(m_act_parent, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The notification is not posted here; uihandler posts it on the first progress message
		// that is not the final one.
		notification.contentIntent = contentIntent;
	}

	/**
	 * 自定义图标转化Bitmap
	 * 
	 * @param a_drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable a_drawable) {
		// The bitmap takes the drawable's intrinsic size, so a drawable without one (reported as
		// -1) cannot be converted. Translucent drawables get ARGB_8888 so alpha is kept, while
		// fully opaque ones use the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(a_drawable.getIntrinsicWidth(), a_drawable.getIntrinsicHeight(),
				a_drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable paints into its default empty rectangle.
		a_drawable.setBounds(0, 0, a_drawable.getIntrinsicWidth(), a_drawable.getIntrinsicHeight());
		a_drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 启动在线更新
	 * 
	 * @param AppCurVersion
	 *            应用当前版本号
	 * @param a_remoteViews
	 *            通知视图控制类
	 * @param a_updateic
	 *            通知栏图标id
	 * @param a_progressIV
	 *            通知栏ImageView的id
	 * @param a_progressTv
	 *            通知栏TextView的id
	 * @param a_progressBar
	 *            通知栏ProgressBar的id
	 * @return 是否有可用网络
	 */
	public boolean startUpdate(String AppCurVersion, RemoteViews a_remoteViews, int a_updateic, int a_progressIV,
			int a_progressTv, int a_progressBar) {
		// These are stored before the check starts because initNotification and uihandler only
		// read them once a download begins.
		this.remoteViews = a_remoteViews;
		this.l_updateic = a_updateic;
		this.l_progressIv = a_progressIV;
		this.l_progressTv = a_progressTv;
		this.l_progressBar = a_progressBar;
		return startUpdate(AppCurVersion);
	}

	/**
	 * 启动在线更新
	 * 
	 * @param AppCurVersion
	 *            软件当前版本号
	 * @return 是否有可用网络
	 */
	@SuppressWarnings("unused")
	public boolean startUpdate(String AppCurVersion) {
		boolean l_boolean = true;
		// Without a network no request is sent and false is returned. Otherwise true is returned
		// at once, while the check is still running in the background.
		if (!AndroidUtils.networkStatusOK()) {
			l_boolean = false;
			Toast.makeText(m_act_parent,
					PropertyUtil.getPropertyValue("ui.properties", "base_update_text_toastnonetwork",
							"网络异常，请检查网络!"), Toast.LENGTH_SHORT).show();
		} else {
			//加入更新地址
			RequestBean requestBean = new RequestBean();
			String softPath = AndroidUtils.getAppFileUpdateUrl();
			requestBean.setReqUrl(softPath);

			//发送软件信息并进行升级
			Map l_params = new HashMap<String, Object>();
			l_params.put("appCode", AndroidUtils.getAppCode()); // 软件包名称
			l_params.put("appCurVersionNum", AppCurVersion); // 软件版本
			l_params.put("appBetaFlag", AndroidUtils.getAppBetaFlag()); // 是否灰度升级
			requestBean.setReqParamMap(l_params);
			BaseTask task = new BaseTask() {
				// 这里是后台运行开始，你可以在这里开始你的进度条，友好的用户体验是必须的
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The waiting dialog appears only for m_int_updatetype 1, so a check at
                    // startup runs without it.
                    if(1==m_int_updatetype) {
					    m_pd_progressDialog = new ProgressDialog(m_act_parent);
					    m_pd_progressDialog.setTitle("请等待");
					    m_pd_progressDialog.setMessage("正在加载，请稍后...");
					    m_pd_progressDialog.show();
                    }
                }

				//执行完成后，在UI线程上执行界面刷新
				@SuppressWarnings({ "unchecked" })
				@Override
                protected void onPostExecute(Map a_map) {
                    super.onPostExecute(a_map);
                    if(1==m_int_updatetype) {
                        m_pd_progressDialog.dismiss();
                    }
					try {
						// The reply wraps a second map: responseData has its own success, msg and
						// responseData keys, which downTypeManage unpacks. A missing success flag
						// throws NullPointerException when unboxed, and the catch below turns that
						// into an error toast.
						Boolean success = (Boolean) a_map.get("success");
						if (success) {
							Map l_map = (Map) a_map.get("responseData");
							downTypeManage(l_map);
						} else {
							String msg = (String) a_map.get("msg");
							Toast.makeText(m_act_parent, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(m_act_parent, "发生错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			};
			// 参数在这里传进去，execute（String.. param)里面是可变参数列表，这里可以直接一次性设置好几个参数，
			//执行task.execute（）后这个方法会进行后台运行
			task.execute(requestBean);
		}
		return l_boolean;
	}

	/**
	 * 获取返回过来的软件升级信息
	 * 
	 * @param a_downloadmap
	 *            软件升级信息
	 */
	@SuppressWarnings({ "unchecked" })
	private void downTypeManage(Map a_downloadmap) {
		// 准备升级信息
		Boolean success = (Boolean) a_downloadmap.get("success");
		// A failed inner reply is shown only for manual checks. Any exception thrown here, such as
		// a missing flag, ends in the error toast of onPostExecute.
		if (!success) {
			if(1==m_int_updatetype) {
				String msg = (String) a_downloadmap.get("msg");
				Toast.makeText(m_act_parent, msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			// 准备升级
			Map<String, String> l_result = (Map<String, String>)a_downloadmap.get("responseData");
			// {serverTime=20131220183008, appurl=http://203.0.113.10/pad/apk/app-update.apk,
			// memo=薪酬明细微调, externalVersion=2.0, isForcedUpdate=0,
            // resultdesc=查询成功, internalVersion=2, code=1000}
			
			if(l_result == null) {
				if (1 == m_int_updatetype) {
					String msg = (String) a_downloadmap.get("msg");
					Toast.makeText(m_act_parent, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Kept in fields for getReturnMethod, which runs later from a dialog button.
				m_FileUrl = l_result.get("appurl");
				String l_externalVersion = l_result.get("externalVersion");
				l_isForcedUpdate = l_result.get("isForcedUpdate");
				String l_memo = l_result.get("memo");
				String l_buttonOk = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_buttonOk", "确定");
				String l_buttonCancle = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_buttonCancle", "取消");
				String l_latestversion = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_latestversion",
						"您的软件已经是最新版本!");
				String l_DbVersion = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_DbVersion", "当前版本:");
				String l_newversion = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_newversion", "最新版本:");
				String l_content = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_content", "更新内容:");
				String l_update = PropertyUtil.getPropertyValue("ui.properties", "base_update_text_update", "在线更新");
				
				// Example: with the defaults, installed version 1.0, externalVersion 2.0 and memo
				// abc, this gives the line 当前版本:1.0 , 最新版本:2.0, then 更新内容:, abc and an empty line,
				// followed by the question or warning added below.
				String l_msg = l_DbVersion + AndroidUtils.getAppCurVersion() + " , " + l_newversion+l_externalVersion + "\n"
						+ l_content + "\n" + l_memo + "\n";
				// Only the strings 0 and 1 lead to a dialog; any other value, including a missing
				// one, only logs the reply.
				if (UPDATENONCOMPULSORY.equals(l_isForcedUpdate)) {
					l_msg += PropertyUtil.getPropertyValue("ui.properties", "base_update_text_isupdate", "是否更新？");
					AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle(l_update);
					builder.setMessage(l_msg);
					builder.setPositiveButton(l_buttonOk, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getReturnMethod();
						}
					});
					builder.setNegativeButton(l_buttonCancle, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				} else if (UPDATECOMPULSORY.equals(l_isForcedUpdate)) {
					l_msg += "您当前的版本过低，必须升级后才能正常使用！";
					AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
					// The forced dialog cannot be closed with the back key or an outside touch,
					// and it has only the OK button.
					builder.setCancelable(false);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle(l_update);
					builder.setMessage(l_msg);
					builder.setPositiveButton(l_buttonOk, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getReturnMethod();
						}
					});
					builder.show();
				} else {
					// 记录返回结果
					Log.i("pmp", l_result + "");
				}
			}
		}
	}

	/**
	 * 启动更新下载
	 */
	public void getReturnMethod() {
		// Guard for calls made before a reply has set the force flag to 0 or 1.
		if (UPDATENONCOMPULSORY.equals(l_isForcedUpdate) || UPDATECOMPULSORY.equals(l_isForcedUpdate)) {
			if (!m_FileUrl.startsWith("http://") && !m_FileUrl.startsWith("https://")) {
				m_FileUrl = "http://" + m_FileUrl;
			}
			int NetWorkType = AndroidUtils.getNetWorkType();
			// Any network type numbered below AndroidUtils.NETWORKTYPE_WIFI is treated as metered
			// and asks for confirmation before downloading.
			if (AndroidUtils.NETWORKTYPE_WIFI > NetWorkType) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("提示");
				builder.setMessage("您当前使用非WIFI网络，下载更新会产生流量费用，确定要更新？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 启动进度条并进行更新
						download(m_FileUrl);
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			} else {
				// 启动进度条并进行更新
				download(m_FileUrl);
			}
		}
	}

	/**
	 * 终止下载线程业务
	 */
	private void exitUpdate() {
		// 退出进行中的任务
		if (m_dl_task != null) {
			m_dl_task.exit();
		}
	}

	/**
	 * 启动下载业务
	 * 
	 * @param a_appUrl
	 *            文件路径
	 * @return
	 */
	private boolean download(String a_appUrl) {
		boolean l_boolean = true;
		String l_sdcard = AndroidUtils.getRootDirPath();
		File l_dir = new File(l_sdcard);
		// The directory is created if it is missing; the download is refused and false is returned
		// only when it is absent and mkdirs fails.
		if (!l_dir.exists() && !l_dir.mkdirs()) {
			// 创建文件失败
			l_boolean = false;
			Toast.makeText(m_act_parent, "创建新文件失败，不能下载更新", Toast.LENGTH_SHORT).show();
		} else {
			// 根据更新方式(手动或是自动)与是否强制更新选择不同的进度条显示方式
			// 自动更新且非强制更新则进入后台更新,其它走进度条
			if (m_int_updatetype == 0 && UPDATENONCOMPULSORY.equals(l_isForcedUpdate)) {
				// This choice fixes which object uihandler drives for the whole download, since
				// the handler branches on l_notificationfalg.
				initNotification();
			} else {
				initProgressBar();
			}
			// The task is kept in m_dl_task so the cancel button on pBar can reach it through
			// exitUpdate.
			m_dl_task = new downloadtask(a_appUrl, l_dir);
			new Thread(m_dl_task).start();
		}
		return l_boolean;
	}

	/**
	 * 安装应用程序
	 * 
	 * @param fileName
	 *            tempFile文件路径
	 */
	private void setupApp(String fileName) {
		// The downloaded archive must carry this app's package name and the same signing
		// certificates, or no install screen is opened.
		if (!isSameSignedPackage(fileName)) {
			Toast.makeText(m_act_parent, "安装包校验失败，不能安装更新", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with the package-archive MIME type hands the file to the system package
		// installer.
		i.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		m_act_parent.startActivity(i);
	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	@SuppressWarnings("deprecation")
	private boolean isSameSignedPackage(String fileName) {
		try {
			PackageManager pm = m_act_parent.getPackageManager();
			String pkgName = m_act_parent.getPackageName();
			// GET_SIGNATURES asks the archive parser for its certificates; a null result means the
			// file could not be read as a package.
			PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
			if (archive == null || !pkgName.equals(archive.packageName) || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the certificate arrays element by element and in order, so
			// the archive must list the same certificates as the installed app.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure counts as a mismatch, so installation is refused.
			return false;
		}
	}

	/**
	 * 启动下载程序
	 * 
	 */
	private final class downloadtask implements Runnable {
		String l_path;
		File l_savedir;
		FileUtil fileutil;

		public downloadtask(String a_path, File a_savedir) {
			this.l_path = a_path;
			this.l_savedir = a_savedir;
		}

		/**
		 * 退出线程业务
		 * 
		 */
		public void exit() {
			// fileutil is only created when run starts, so calling exit before that does nothing.
			if (fileutil != null) {
				fileutil.exit();
			}
		}

		@SuppressWarnings("unchecked")
		public void run() {
			try {
				fileutil = new FileUtil(m_act_parent);
				// downloadFile runs on this worker thread and calls back with the amount received
				// so far. Each callback becomes a what=1 message, so the dialogs and the
				// notification are only touched on the thread that created m_hd_handler.
				Map l_map = fileutil.downloadFile(new FileUtil.DownloadCallBack() {
					public void onDownloadSize(int a_size) {
						// 消息对象
						Message l_msg = new Message();
						l_msg.what = 1;
						l_msg.getData().putInt("size", a_size);
						// 获取文件大小,文件保存路径
						l_msg.getData().putInt("Max", fileutil.getFileSize());
						l_msg.getData().putString("SaveFile", fileutil.getSaveFile().toString());
						m_hd_handler.sendMessage(l_msg);
					}
				}, l_path, l_savedir, null);
				// Only failure is reported here; success shows up as the final progress message
				// whose size equals Max. A null map throws and is reported as -1 by the catch.
				Boolean success = (Boolean) l_map.get("success");
				if (!success) {
					Message l_msg = new Message();
					l_msg.what = 2;
					// 下载失败信息
					l_msg.getData().putString("msg", l_map.get("msg") + "");
					m_hd_handler.sendMessage(l_msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 通知处理业务关闭进度条，并出错误提示
				m_hd_handler.sendMessage(m_hd_handler.obtainMessage(-1));
			}
		}
	}

	/**
	 * 更新UI界面以及文件转向界面处理类
	 * 
	 */
	private final class uihandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int size = msg.getData().getInt("size");
				int Max = msg.getData().getInt("Max");
				if (l_notificationfalg) {
					// Example: size 2500 of Max 10000 gives per 25.0, shown as 已下载25.00%. Because
					// this is float division, a Max of 0 gives infinity or NaN instead of an
					// exception.
					float per = size * 100.0F / Max;
					DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足
					String l_per = decimalFormat.format(per);
					remoteViews.setTextViewText(l_progressTv, "已下载" + l_per + "%");
					// Completion is detected only by an exact match between size and Max; the
					// notification is then removed and the user is asked before installing.
					if (size == Max) {
						// 下载完毕,取消Notification
						notificationManager.cancel(notificationID);
						final String setupPath = msg.getData().getString("SaveFile");
						AlertDialog.Builder builder = new AlertDialog.Builder(m_act_parent);
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setTitle("提示");
						builder.setMessage("文件已下载完毕，是否需要安装？");
						builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 安装软件
								setupApp(setupPath);
							}
						});
						builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					} else {
						// The bar always runs from 0 to 100 using the truncated percentage.
						// Setting contentView and calling notify with the same id refreshes the
						// one notification.
						remoteViews.setProgressBar(l_progressBar, 100, (int) per, false);
						notification.contentView = remoteViews;
						notificationManager.notify(notificationID, notification);
					}
				} else {
					// 设置进度条
					pBar.setMax(Max);
					// The dialog's range is set from Max on each message, so it counts raw sizes
					// rather than percent.
					pBar.setProgress(size);

					// 已下载完毕
					if (size == Max) {
						// 安装软件
						setupApp(msg.getData().getString("SaveFile"));
						// In dialog mode the installer starts without asking, and the dialog
						// closes after setupApp returns.
						pBar.dismiss();
					}
				}
				break;
			// what=2 carries the failure text from downloadFile; the progress display is removed
			// before the toast.
			case 2:
				if (l_notificationfalg) {
					notificationManager.cancel(notificationID);
				} else {
					pBar.dismiss();
				}
				// 下载失败信息
				String failMsg = msg.getData().getString("msg");
				Toast.makeText(m_act_parent, failMsg, Toast.LENGTH_SHORT).show();
				break;
			// -1 comes from an exception in the worker thread and shows a fixed message instead of
			// the exception text.
			case -1:
				// 如果通知为notification方式则取消发布,进度条消失
				if (l_notificationfalg) {
					notificationManager.cancel(notificationID);
				} else {
					pBar.dismiss();
				}
				// 返回异常信息
				Toast.makeText(m_act_parent, "异常溢出，请联系管理人员", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}// end switch
		}
	}

}
