package com.yn.jxsh.citton.jy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * Starts the app in its host: the Application and the launcher activity from the manifest, with the
 * replacement server running, and prints what each screen it reaches shows. Run: mvn -q test -Dtest=AppMain
 */
public class AppMain extends AppTest {

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.yn.jxsh.citton.jy");
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Intent i = launch.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		while (i != null) {
			Activity a = start(i);
			System.out.println("== " + a.getClass().getSimpleName());
			print(a.getWindow().getDecorView(), "");
			i = next(a);
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String hint = v instanceof EditText && t.getHint() != null ? " (" + t.getHint() + ")" : "";
			if (t.getText().length() > 0 || hint.length() > 0) {
				System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText() + hint);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				print(g.getChildAt(k), indent + "  ");
			}
		}
	}
}
