/*
 * Lets callers cancel a pending load without holding the underlying request.
 */
package com.weldania.ysapp.http;

public interface LoadControler {
	public void cancel();
}
