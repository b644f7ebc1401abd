/*
 * Starts both message services from the given context, MyService and then MyService2, each time
 * startMyService is called.
 */
package com.valtador.serviec;

import android.content.Context;
import android.content.Intent;

public class MyServiceMassage {
	Context context;

	public MyServiceMassage(Context context) {
		super();
		this.context = context;
	}
	
	public void startMyService(){
		context.startService(new Intent(context,MyService.class));
		context.startService(new Intent(context,MyService2.class));
	}
	
	
}
