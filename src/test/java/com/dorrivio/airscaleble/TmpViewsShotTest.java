package com.dorrivio.airscaleble;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import com.dorrivio.airscale.R;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpViewsShotTest {
	static void shot(View v, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/views-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(a.getWindow().getDecorView(), "userinfo");
		((android.view.ViewGroup) a.findViewById(R.id.userinfo_list_other)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		shot(d.getWindow().getDecorView(), "height");
		((android.view.ViewGroup) a.findViewById(R.id.userinfo_list_other)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "birth");
		Activity w = Robolectric.buildActivity(UserControlActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(w.getWindow().getDecorView(), "users");
	}
}
