/*
 * Custom permission name strings, kept as constants in a nested permission class in the same shape
 * as Android's generated Manifest.
 */
package com.velrizo.f9.phone.sf;

public final class Manifest {

    public static final class permission {
    	
    	 /**
    	  * Unlike the others, this name does not use the com.velrizo.f9.phone.sf prefix.
    	  */
    	 public static final String DevPlugService = "ghome.common.permission.DevPlugService";
    	 public static final String MESSAGE = "com.velrizo.f9.phone.sf.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.velrizo.f9.phone.sf.permission.C2D_MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.velrizo.f9.phone.sf.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "com.velrizo.f9.phone.sf.permission.PROCESS_PUSH_MSG";

        public static final String PUSH_PROVIDER = "com.velrizo.f9.phone.sf.permission.PUSH_PROVIDER";

        public static final String PUSH_WRITE_PROVIDER = "com.velrizo.f9.phone.sf.permission.PUSH_WRITE_PROVIDER";
    }
}
