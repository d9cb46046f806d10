/*
 * Base for background tasks that show an indeterminate, cancelable progress dialog while they run
 * and report the result as a toast. The constructor builds the dialog. onPreExecute shows it on
 * the UI thread, and onPostExecute cancels it before looking at the result. Subclasses supply
 * doInBackground; they can return a String, or an Exception whose message should be shown.
 */
package com.velrizo.godbox.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

public abstract  class CommonAsyncTask<E,T> extends AsyncTask<E, Void, T>{

	   private ProgressDialog dialog;
	    private Context context;
	    /**
	     * The context must be able to host a dialog and a toast, since the ProgressDialog is built
	     * from it here and the same context is kept for onPostExecute.
	     */
	    public CommonAsyncTask(Context context,String message) {
	        this.context = context;
	        dialog=new ProgressDialog(context);
	        dialog.setMessage(message);
	        dialog.setIndeterminate(true);
	        dialog.setCancelable(true);
	        WindowManager.LayoutParams localLayoutParams = dialog.getWindow()
	                .getAttributes();
	        dialog.getWindow().setAttributes(localLayoutParams);
	        localLayoutParams.alpha = 0.5f;
	    }

	    @Override
	    protected void onPreExecute(){
	        dialog.show();
	    }

	    @Override
	    protected  void onPostExecute(T result){
		        dialog.cancel();
		        // A null result only closes the dialog. Results that are neither a String nor an
		        // Exception are also shown to no one.
		        if(result==null){
		            return;
		        }
		        if(result instanceof String){
		            Toast.makeText(context,(String)result,Toast.LENGTH_LONG).show();
		        }
		        else if(result instanceof Exception){
		            Toast.makeText(context , ((Exception)result).getMessage(), Toast.LENGTH_LONG).show();
		        }
		    }



		 
	 private int[][] intPairs = { { 255, 255 * 2 }, { 255 * 255, 255 * 255 * 255 } };   


	    private float[][] floatPairs = { { 1, 16 },  { 254.16f, 510.32f } };

	    private String leftTureTextureVo;

	    private String location;
	  

		public void create(int mCanvaLength, int mCanvaHight, String str,
				float textSize, Bitmap fgBmp, float dx, float dy, int color,
				Bitmap bgBmp) {
			if("left".equals(location)){
				System.out.println("left");
			}else if("right".equals(location)){
				System.out.println("right");
			}else if("center".equals(location)){
				System.out.println("center");
			}
		}
}
