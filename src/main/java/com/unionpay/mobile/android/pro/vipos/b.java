package com.unionpay.mobile.android.pro.vipos;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lazily created singleton holding callbacks keyed by their c() value; the active key is set
 * through a(String, String).
 */
public final class b implements a
{
    private static b instance = null;

    private HashMap<String, com.unionpay.mobile.android.pro.vipos.callback.b> callbacks = null;

    private String activeKey = null;

    private String trimmedValue = null;

    private com.unionpay.mobile.android.pro.vipos.callback.a listener;

    private b()
    {
        callbacks = new HashMap<String, com.unionpay.mobile.android.pro.vipos.callback.b>();
    }

    public static final b a()
    {
        // Lazy creation is unsynchronized, so two threads calling at once could each build an
        // instance.
        if (null == instance) 
        {
            instance = new b();
        }
        
        return instance;
    }
    
    public final void a(com.unionpay.mobile.android.pro.vipos.callback.a listener)
    {
    	this.listener = listener;
    	
    	// pass this instance to every registered callback
    	if (null != callbacks)
    	{
			Set<Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b>> callbackEntry = callbacks.entrySet();
			for (Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b> entry : callbackEntry)
			{
		        // Every registered callback gets this instance each time a new listener is set.
		        entry.getValue().a(this);
		    }
    	}
    }

    public final void a(com.unionpay.mobile.android.pro.vipos.callback.b callback)
    {
        if (null != callback)
        {
            // add if not exist
        	if (!callbacks.containsKey(callback.c()))
        	{
        		callbacks.put(callback.c(), callback);
        	}
        }
    }
    
    @Override
    public final void a(String key, String s)
    {
    	activeKey = key;
    	
    	// Drops the last four characters, for example "ABCD1234" becomes "ABCD"; an input of four
    	// characters or fewer leaves trimmedValue unchanged.
    	if (null != s && s.length() > 4)
    	{
            trimmedValue = s.substring(0, s.length() - 4);
    	}
    	
    	if (null != listener)
    	{
    		listener.t();
    	}
    }

    public final String b()
    {
    	return trimmedValue;
    }

    public final void b(String s, String s1)
    {
    	if (null != activeKey && activeKey.length() > 0)
    	{
    		// Assumes the current key was registered; an unknown key makes get return null and
    		// throws.
    		callbacks.get(activeKey).a(s, s1);
    	}
    }
    
    public final void c()
    {
    	if (null != activeKey && activeKey.length() > 0)
    	{
    		callbacks.get(activeKey).a();
    	}
    }
    
    public final void d()
    {
    	// free all
    	if (null != callbacks)
    	{
    		Set<Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b>> callbackEntry = callbacks.entrySet();
    		for (Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b> entry : callbackEntry)
    		{
    			entry.getValue().b();
    		}
    	}
    	
    	// Clears the callbacks after releasing each one; activeKey is kept, so b(String, String)
    	// and c() on that key then throw.
    	callbacks.clear();
        listener = null;
    }
}
