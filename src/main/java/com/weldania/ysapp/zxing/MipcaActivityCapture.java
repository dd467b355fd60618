/*
 * Runs a camera barcode scanner in two modes chosen by the launching intent. Camera setup waits
 * for the preview surface: onResume or surfaceCreated calls initCamera, which opens the
 * CameraManager driver and creates a CaptureActivityHandler that later calls handleDecode; onPause
 * tears both down. When the iscontinue extra is "continue", each decode adds a run of 16 or more
 * digits to a deduplicated list, shown newest first, and scanning restarts. Otherwise the first
 * decoded text is returned and the activity closes. Codes passed in as the comma-separated HCode
 * extra count toward duplicates and the size limit.
 */
package com.weldania.ysapp.zxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.util.ViewHolder;
import com.weldania.ysapp.zxing.camera.CameraManager;
import com.weldania.ysapp.zxing.decoding.CaptureActivityHandler;
import com.weldania.ysapp.zxing.decoding.InactivityTimer;
import com.weldania.ysapp.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 扫描二维码相关
 * 
 */
public class MipcaActivityCapture extends Activity implements
	SurfaceHolder.Callback, View.OnClickListener {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
	 * camera at once.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	private TextView codetext;
	private ListView codeListView;
	/**
	 * codelist holds the HCode codes plus new scans and backs the list view. newCodeList holds
	 * only codes scanned in this session and is what gets returned.
	 */
	private ArrayList<String> codelist;
	private ArrayList<String> newCodeList;
	private TextView open_light;
	private TextAdapter textAdapter;
	/**
	 * Codes holds the HCode codes, or null when that extra is missing or empty.
	 */
	private String[] Codes ;
	/**
	 * The launching intent is kept so the iscontinue extra can be read on every decode.
	 */
	Intent iscontinue;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_fx);
		codelist = new ArrayList<String>();
		newCodeList = new ArrayList<String>();
		CameraManager.init(getApplication());
		
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		TextView back = (TextView) findViewById(R.id.back);
		Button tv_cancel = (Button) findViewById(R.id.tv_cancel);
		Button tv_save = (Button) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		
		back.setOnClickListener(this);
		open_light=(TextView)findViewById(R.id.open_light);
		open_light.setOnClickListener(this);
		iscontinue=getIntent();
		String str=iscontinue.getStringExtra("HCode");
		// For example, HCode "111,222" gives Codes [111, 222], and both are copied into codelist.
		if(str != null && !str.equals("")){
			Codes=str.split(",");
		}else{
			Codes=null;
		}
		if(Codes!=null){
			for(int i=0;i<Codes.length;i++){
				codelist.add(Codes[i]);
			}
		}
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		codetext=(TextView)findViewById(R.id.codetext);
		codeListView=(ListView)findViewById(R.id.codeList);
		textAdapter=new TextAdapter(this);
		codeListView.setAdapter(textAdapter);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// This is the shared exit for the back key, the back and cancel buttons and the
		// single-scan path. A result set earlier stays in place.
		finish();
		codelist.clear();
		newCodeList.clear();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface already exists the camera opens now; otherwise surfaceCreated opens it
		// once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The beep plays only in normal ringer mode, so silent or vibrate mode turns it off.
		// Vibration stays on in every mode.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is dropped so that initCamera builds a fresh one after the driver is
		// reopened.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	public void handleDecode(Result result, Bitmap barcode) {
		// Continuous mode is used only when the extra equals "continue"; any other value or null
		// means single-scan mode.
		if(iscontinue.getStringExtra("iscontinue")!=null&&iscontinue.getStringExtra("iscontinue").equals("continue"))
		{
			inactivityTimer.onActivity();
			playBeepSoundAndVibrate();
			String resultString = result.getText();
			if (resultString.equals("")) {
				Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
						Toast.LENGTH_LONG).show();
			} else {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				Log.v("1", resultString);
				addcodetolist(GetNumberString(resultString));
				// The whole session list is set as the result after every scan. The caller
				// therefore gets all new codes even if the screen is left with back.
				bundle.putStringArrayList("result", newCodeList);
				Log.v("resultString111", "resultString" + resultString);
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
			}
			// The camera is reopened, then after 1200 ms the handler restarts preview and
			// decoding. h captures the current handler for the delayed runnable.
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			initCamera(surfaceHolder);
			if (handler != null) {
				final CaptureActivityHandler h = handler;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						h.restartPreviewAndDecode();
					}
				}, 1200);
			}
		}else{
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_LONG).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			Log.v("resultString", "resultString" + resultString);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
		}
		// Single-scan mode closes after the first decode and returns the raw text under "result".
		onBackPressed();
		}

	}

	private void addcodetolist(String code) {
		// An empty code, meaning no 16-digit run was found, is rejected, and so are duplicates of
		// codelist or Codes. The check is size<=100, so at 100 entries one more is still added,
		// making 101, and later codes are refused.
		boolean flag=true;
		if(!code.equals("")){
			for (String Code : codelist) {
				if(Code.equals(code)){
					flag=false;
					break;
				}
			}
			if(Codes!=null){
				for (String Code : Codes) {
					if(Code.equals(code)){
						flag=false;
						break;
					}
				}
			}
			if(flag){
				if(codelist.size()<=100){
				codelist.add(code);
				newCodeList.add(code);
				textAdapter.notifyDataSetChanged();
				codetext.setText("已扫码"+codelist.size()+"个");
				}else{
					Toast.makeText(MipcaActivityCapture.this, "已达到个数上限", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(MipcaActivityCapture.this, code+"码已存在!", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(MipcaActivityCapture.this, "无效二维码，请扫防伪码", Toast.LENGTH_LONG).show();
		}
	}

	// Returns the last run of at least 16 digits in the input, or "" if there is none.
	public static String GetNumberString(String str) {
        String Number_String = "";
        char[] chars = str.toCharArray();
        // The loop scans right to left and prepends digits. At the next non-digit a run shorter
        // than 16 is dropped, while a long enough run stops the scan. For example, in
        // "ab12345678901234567x89", "89" is dropped at x and the 17-digit run stops at b.
        for(int i = chars.length - 1; i >= 0; i--){
            if(chars[i] >= '0' && chars[i] <= '9') {
                Number_String = chars[i] + Number_String;
                Log.i("i","i"+chars[i]);
            } else {
            	Log.i("number", "  "+Number_String);
            	if(Number_String!=null&&(Number_String.length()<16)){
            		Number_String = "";
            	}else{
            		break;
            	}
            }
        }
        // This length check also covers a run that reaches the start of the string, where no
        // non-digit triggered the check.
        return Number_String.length() < 16?"":Number_String;
    }

	/**
	 * If the driver fails to open, initCamera returns without a handler, so no decoding starts.
	 * The handler is created only while none exists.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this,
					decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is created once and reused. If loading fails it stays null, and only
		// vibration happens.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.open_light:
			// The button text serves as the light state: "开灯" means the light is off, so a tap
			// turns it on and changes the label.
			if(open_light.getText().toString().equals("开灯"))
			{
				CameraManager.get().openLight();
				open_light.setText("关闭");
			}else{
				CameraManager.get().offLight();
				open_light.setText("开灯");
			}
			break;
		case R.id.tv_save:
			onSavePressed();
			break;
		case R.id.tv_cancel:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	private void onSavePressed() {
			// The emptiness check counts codelist, which includes HCode codes. The result uses
			// code 1 and joins newCodeList with a trailing comma, e.g. [A, B] gives "A,B,".
			if(codelist.size()!=0){
				Intent intent=new Intent();
				StringBuffer sBuffer = new StringBuffer();
				for(int i=0;i<newCodeList.size();i++){
					sBuffer.append(newCodeList.get(i)+",");
				}
				intent.putExtra("code", sBuffer.toString());
				setResult(1, intent);
				finish();
			}else{
				Toast.makeText(MipcaActivityCapture.this, "码为空", Toast.LENGTH_SHORT).show();
			}
	}
	/**
	 * Shows codelist newest first: position i maps to index size-1-i, so with [A, B, C] position 0
	 * shows C.
	 */
	public class TextAdapter extends BaseAdapter {
		private Context ctx;

		public TextAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return codelist.size();
		}

		@Override
		public Object getItem(int i) {
			return codelist.get(codelist.size() - (1 + i));
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled row view is reused, and a new row is inflated only when none is given.
			if (view == null) {
				view = LayoutInflater.from(ctx).inflate(
						R.layout.item, null);
			}
			TextView tv_code = ViewHolder.get(view, R.id.tv_code);
			tv_code.setText(codelist.get(codelist.size() - (1 + i)));
			return view;
		}
	}

}
