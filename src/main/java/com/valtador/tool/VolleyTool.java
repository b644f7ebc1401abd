/*
 * Sends GET and POST string requests through the queue from SingleRequestQueue and passes results
 * back to the Context given at construction. Every callback casts that Context, so it must
 * implement MyVolleyGetInterface for GET or MyVolleyPostInterface for POST. The no-argument
 * constructor leaves context null, so a request then throws inside the outer try and is never
 * queued.
 */
package com.valtador.tool;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valtador.pursuant.SingleRequestQueue;

import java.util.HashMap;
import java.util.Map;

public class VolleyTool {
	StringRequest request;
	Context context;
	public VolleyTool(Context context) {
		super();
		this.context = context;
	}
	public VolleyTool() {
		super();
	}
	
	public interface MyVolleyGetInterface {
		public void dealDataGet(String response);
		public void error(VolleyError error);
	}
	
	public interface MyVolleyPostInterface {
		public void dealDataPost(String response,String action);
		public String toJsonData(String action);
	}

	public void getDataGet(String strGetUrl) {
		try {
			// The two-argument StringRequest constructor issues a GET. The request is kept in the
			// field so cancel() can stop it later.
			request = new StringRequest(strGetUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						((MyVolleyGetInterface) context).dealDataGet(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					((MyVolleyGetInterface) context).error(error);
				}
			});
			SingleRequestQueue.getRequestQueue(context.getApplicationContext())
			.add(request);
		} catch (Exception e) {
		}
	}
	
	public void getDataPost(String url, final String ActionType) {
		try {
			// This request is held in a local variable, so cancel() reaches only the last GET, not
			// a POST.
			StringRequest request=new  StringRequest(Request.Method.POST, url, new Response.Listener<String>() 
			{
			    @Override
			    public void onResponse(String response) {
			    	try{
			        ((MyVolleyPostInterface) context).dealDataPost(response,ActionType);
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    }
			}, new Response.ErrorListener() {
			    @Override
			    public void onErrorResponse(VolleyError error) {
			    }
			}) {
			    @Override
			    protected Map<String, String> getParams() throws AuthFailureError {
			        Map<String, String>  map = new HashMap<String, String>();
			        map.put("Action", ActionType);
			        String Send = ((MyVolleyPostInterface) context).toJsonData(ActionType);
			        map.put("content", Send);
			        return map;
			    }
			};
			SingleRequestQueue.getRequestQueue(context.getApplicationContext())
			.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void cancel() {
		if(request!=null){
		request.cancel();
		}
	}
}
