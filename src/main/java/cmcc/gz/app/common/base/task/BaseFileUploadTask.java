/*
 * Runs a file upload off the main thread by handing the first FileBean to FileUtil and passing
 * FileUtil's result map on to onPostExecute; any further beans are ignored.
 */
package cmcc.gz.app.common.base.task;

import android.content.Context;
import android.os.AsyncTask;

import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步执行文件上传
 */
public class BaseFileUploadTask extends AsyncTask<FileBean, Void, Map> {
	private Context context;
	
	public BaseFileUploadTask(Context context){
		this.context = context;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Map doInBackground(FileBean... reqData) {
		Map<String, Object> ret = null;
		if(reqData != null && reqData.length >0){
			FileBean reqFileBean = reqData[0];
			FileUtil fileUtil = new FileUtil(context);
			// A non-empty URL selects the overload that also sends the bean's extra map; otherwise
			// only the file path and save path are passed.
			if(reqFileBean.getUrl() != null && !"".equals(reqFileBean.getUrl())){
				ret = fileUtil.uploadFile(reqFileBean.getUrl(), reqFileBean.getFilePath(), reqFileBean.getSaveFilePath(), reqFileBean.getMap());
			}else{
				ret = fileUtil.uploadFile(reqFileBean.getFilePath(), reqFileBean.getSaveFilePath());
			}
		}else{
			// When no bean is given, this returns a failure map that uses the same success, status
			// and msg keys as the response fields in BaseConstants.
			ret = new HashMap<String, Object>();
			ret.put("success", false);
			ret.put("status", "1305");
			ret.put("msg", "FileBean对象不能为空");
		}
		return ret;
	}
}
