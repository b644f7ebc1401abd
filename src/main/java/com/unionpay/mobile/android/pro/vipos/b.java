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
    private static b a = null;

    private HashMap<String, com.unionpay.mobile.android.pro.vipos.callback.b> b = null;

    private String c = null;

    private String d = null;

    private com.unionpay.mobile.android.pro.vipos.callback.a e;

    private b()
    {
        b = new HashMap<String, com.unionpay.mobile.android.pro.vipos.callback.b>();
    }

    public static final b a()
    {
        // Lazy creation is unsynchronized, so two threads calling at once could each build an
        // instance.
        if (null == a) 
        {
            a = new b();
        }
        
        return a;
    }
    
    public final void a(com.unionpay.mobile.android.pro.vipos.callback.a e)
    {
    	this.e = e;
    	
    	// pass this instance to every registered callback
    	if (null != b)
    	{
			Set<Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b>> callbackEntry = b.entrySet();
			for (Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b> entry : callbackEntry)
			{
		        // Every registered callback gets this instance each time a new listener is set.
		        entry.getValue().a(this);
		    }
    	}
    }

    public final void a(com.unionpay.mobile.android.pro.vipos.callback.b b1)
    {
        if (null != b1)
        {
            // add if not exist
        	if (!b.containsKey(b1.c()))
        	{
        		b.put(b1.c(), b1);
        	}
        }
    }
    
    @Override
    public final void a(String c, String s)
    {
    	this.c = c;
    	
    	// Drops the last four characters, for example "ABCD1234" becomes "ABCD"; an input of four
    	// characters or fewer leaves d unchanged.
    	if (null != s && s.length() > 4)
    	{
            d = s.substring(0, s.length() - 4);
    	}
    	
    	if (null != e)
    	{
    		e.t();
    	}
    }

    public final String b()
    {
    	return d;
    }

    public final void b(String s, String s1)
    {
    	if (null != c && c.length() > 0)
    	{
    		// Assumes the current key was registered; an unknown key makes get return null and
    		// throws.
    		b.get(c).a(s, s1);
    	}
    }
    
    public final void c()
    {
    	if (null != c && c.length() > 0)
    	{
    		b.get(c).a();
    	}
    }
    
    public final void d()
    {
    	// free all
    	if (null != b)
    	{
    		Set<Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b>> callbackEntry = b.entrySet();
    		for (Map.Entry<String, com.unionpay.mobile.android.pro.vipos.callback.b> entry : callbackEntry)
    		{
    			entry.getValue().b();
    		}
    	}
    	
    	// Clears the callbacks after releasing each one; the active key c is kept, so b() and c()
    	// on that key then throw.
    	b.clear();
        e = null;
    }
}
