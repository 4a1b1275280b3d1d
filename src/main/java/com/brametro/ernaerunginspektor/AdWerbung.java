/*
 * Runs a rotating ad banner on a host activity and opens a web page for the banner in view.
 * setMyAnimation starts the ViewFlipper with push-up animations and wires the link button, whose
 * clicks call setmylink to map the current child to one of three pages.
 */
package com.brametro.ernaerunginspektor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

public class AdWerbung {
	Activity activity;
	/**
	 * Set only by setMyAnimation, which must have run before setmylink can use it.
	 */
	ViewFlipper vf11;
	
	public AdWerbung(Activity a){
		activity = a;
	}
	
	public void setMyAnimation(){
		//viewflipper
		int intervall = 3000;
		vf11 = activity.findViewById(R.id.viewFlipper11);
        Animation in = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
        Animation out = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
        vf11.setInAnimation(in);
        vf11.setOutAnimation(out);
        vf11.setAutoStart(true);
        vf11.setFlipInterval(intervall); //setzt das interval auf 3000 millisec
        vf11.startFlipping();


        ImageButton bt = activity.findViewById(R.id.linkimageButton11);
        bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setmylink();
			}
		});
	}
	
	public void setmylink(){
		try{
			Intent i = null;
			// Each block of three children shares one page: child 4 gives 4/3 = 1, the second
			// page, while children from 9 up match no branch and nothing opens.
			double ind = Math.floor(vf11.getDisplayedChild()/3);
			if(ind == 0){
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.hersteller.example"));
			}else if(ind == 1){
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.partnershop.example/shop/beruhigung/anti-stress-tee/"));
			}else if(ind == 2){
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.partnershop.example/shop/badezusaetze/kneipp-badeoel-kollektion/"));
			}
			
			if(i != null){
				activity.startActivity(i);
			}
		}catch(Exception e){
			
		}
	}
}
