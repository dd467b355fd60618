/*
 * Serializable carrier that pairs a request URL with its parameter map. The map is stored by
 * reference, and serializing the bean needs the map's values to be serializable too.
 */
package cmcc.gz.app.common.base.bean;

import java.io.Serializable;
import java.util.Map;

public class RequestBean implements Serializable{
	
	private String reqUrl;
	
	private Map<String, Object> reqParamMap;
	
	public RequestBean () {
		
	}
	
	public RequestBean(String reqUrl, Map<String, Object> reqParamMap) {
		this.reqUrl = reqUrl;
		this.reqParamMap = reqParamMap;
	}

	public String getReqUrl() {
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	public Map<String, Object> getReqParamMap() {
		return reqParamMap;
	}

	public void setReqParamMap(Map<String, Object> reqParamMap) {
		this.reqParamMap = reqParamMap;
	}
	
}
