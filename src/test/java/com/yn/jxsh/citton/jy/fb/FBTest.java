/*
 * Checks the editing of a published notice end to end. publish seeds a notice with one image and
 * two files, and the More screen leads to that user's published list. The edit screen is then
 * driven through validation, adding and removing attachments and adding a new image before saving.
 * The stored notice is read back as another account through call, so the outcome is checked on
 * server data rather than on the screen.
 */
package com.yn.jxsh.citton.jy.fb;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.EditFBActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FBActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FBTest extends PubTest {

	/**
	 * 钱主任's notice (an image, two files) is first in "my published"; editing it changes the title, removes the
	 * image and one file (after adding and dropping a new file) and adds a new image: the receiver sees exactly that.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void myPublishedListAndEditRemovingAttachments() throws Exception {
		// nanoTime makes the titles unique, so the first row is the notice just published.
		String title = "编辑前" + System.nanoTime(), title2 = "编辑后" + System.nanoTime();
		// After the first three arguments, attachments come as kind and value pairs: one img and
		// two file entries.
		String anId = publish("13800000005", title, "1017", "img", png("orig.png"), "file", doc("甲.doc", "甲"), "file", doc("乙.doc", "乙"));
		login("13800000005", "123456");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		click(more, R.id.a_m_2ll);
		FBActivity fb = start(next(more));
		ListView lv = fb.findViewById(R.id.listView);
		// More than one row must load before row 0 is read.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		View row = row(lv.getAdapter(), 0);
		assertEquals(title, ((android.widget.TextView) row.findViewById(R.id.ad_tzgg_tittv)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ad_tzgg_fjiv).getVisibility());
		row.findViewById(R.id.ad_mf_fb_mll).performClick();
		EditFBActivity e = start(next(fb));
		waitFor(() -> title.equals(text(e, R.id.a_fabu2_btet)));
		assertEquals("乙.doc", text(e, R.id.a_fb2_fj_2_tv));
		((EditText) e.findViewById(R.id.a_fabu2_nret)).setText("");
		// Empty content is refused first. After that, a title made only of a space is refused as
		// missing.
		click(e, R.id.a_tlz_fb_tv);
		assertEquals("请输入内容", toast());
		((EditText) e.findViewById(R.id.a_fabu2_nret)).setText("改过的内容");
		((EditText) e.findViewById(R.id.a_fabu2_btet)).setText(" ");
		click(e, R.id.a_tlz_fb_tv);
		assertEquals("请输入标题", toast());
		((EditText) e.findViewById(R.id.a_fabu2_btet)).setText(title2);
		click(e, R.id.a_tlz_file_iv);
		// The new file fills slot 3. Its delete icon then removes it again, and removing slot 1
		// moves 乙.doc up into slot 1.
		pickFile(doc("丙.doc", "丙"));
		assertEquals("丙.doc", text(e, R.id.a_fb2_fj_3_tv));
		click(e, R.id.a_fb2_fj_3_iv);
		click(e, R.id.a_fb2_fj_1_iv);
		assertEquals("乙.doc", text(e, R.id.a_fb2_fj_1_tv));
		// Deletes the original image before new.png is added.
		click(e, R.id.a_fb_1_de_iv);
		addImage(e, R.id.a_tlz_img_iv, "new.png");
		click(e, R.id.a_tlz_fb_tv);
		waitForToast("修改成功");
		assertTrue(e.isFinishing());

		// Attachments are read back as another account and compared as fileType:fileName.
		Map<String, Object> d = (Map<String, Object>) call("13800000017", "ann/selAnn.htm", "anId", anId).get("result");
		assertEquals(title2, d.get("title"));
		assertEquals("改过的内容", d.get("content"));
		List<String> names = new ArrayList<>();
		for (Map<String, Object> f : (List<Map<String, Object>>) d.get("file"))
			names.add(f.get("fileType") + ":" + f.get("fileName"));
		// Two attachments remain; 乙.doc must be among them and orig.png must not.
		assertEquals(2, names.size());
		assertTrue(names.contains("1:乙.doc"));
		assertFalse(names.contains("2:orig.png"));
	}
}
