/*
 * Keeps the Volley request given to bindRequest so that cancel can stop it; before any binding,
 * cancel does nothing.
 */
package com.weldania.ysapp.http;

import com.android.volley.Request;

class AbsLoadControler implements LoadControler {

	protected Request<?> mRequest;

	public void bindRequest(Request<?> request){
		mRequest = request;
	}

	public void cancel(){
		if(mRequest != null){
			mRequest.cancel();
		}
	}
	
	protected String getUrl(){
		return mRequest.getUrl();
	}
}
