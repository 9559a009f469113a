// Stand-in for Google+'s PlusOneButton, which no registry serves: a plain button that shows "+1"
// and keeps what initialize is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

public class PlusOneButton extends Button
{
	private String url;
	private int activityRequestCode;
	
	public PlusOneButton(Context context)
	{
		super(context);
		setText("+1");
	}
	
	public void initialize(String url, int activityRequestCode)
	{
		this.url = url;
		this.activityRequestCode = activityRequestCode;
	}
}
