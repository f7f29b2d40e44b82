/*
 * Robolectric tests of the my-files screens. Files are created in the logged-in user's folder,
 * opened from the More screen, and checked through the list adapter's mlist. The tests cover
 * default and date sorting, new-folder validation, the intent each entry opens, and every
 * long-press menu action. They also cover edit-mode deletion, the empty-list row and a name search
 * that reaches into sub-folders. Every created name contains the run tag u, and mine() keeps only
 * those entries, so leftovers from other runs do not disturb order checks.
 */
package com.yn.jxsh.citton.jy.mfile;

import static com.yn.jxsh.citton.jy.more.Ui.dialog;
import static com.yn.jxsh.citton.jy.more.Ui.pick;
import static com.yn.jxsh.citton.jy.more.Ui.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.more.Ui;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile2Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile3Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.ad.MF1Adapter;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ImageDisPlayActivity;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

public class MyFileTest extends AppTest {
	/**
	 * The run tag is nanoTime in base 36, embedded in every name a test creates.
	 */
	private String u;
	private File dir;
	private MoreActivity more;

	@Before
	public void files() throws Exception {
		// RLConfig's static sort mode and copy slot are reset, so each test starts in default
		// order with nothing copied.
		RLConfig.PX_MODE = 0;
		RLConfig.copy = null;
		u = Long.toString(System.nanoTime(), 36);
		more = Ui.more("13800000005");
		// The user's uid is known only after Ui.more has logged in, so the folder must be resolved
		// after that call.
		dir = new File(CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid);
	}

	private File file(String name, long time) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		// The file's own name is written as its content, so copies can be matched by length.
		Files.write(f.toPath(), name.getBytes());
		// Modification times are set explicitly to control the date sort.
		f.setLastModified(time);
		return f;
	}

	private static MF1Adapter adapter(android.app.Activity a) {
		// The ListView wraps its adapter in a HeaderViewListAdapter, so the real MF1Adapter is
		// unwrapped.
		return (MF1Adapter) ((android.widget.HeaderViewListAdapter) ((ListView) a.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
	}

	/** My names in the list, in its order. */
	private List<String> mine(android.app.Activity a) {
		List<String> l = new ArrayList<>();
		for (OFileObject o : adapter(a).mlist)
			if (o.getOName().contains(u))
				l.add(o.getOName());
		return l;
	}

	private int at(android.app.Activity a, String name) {
		List<OFileObject> l = adapter(a).mlist;
		for (int i = 0; i < l.size(); i++)
			if (l.get(i).getOName().equals(name))
				return i;
		throw new AssertionError(name);
	}

	private MyFile1Activity open() throws Exception {
		MyFile1Activity a = Ui.open(more, R.id.a_m_3ll);
		// The list loads asynchronously, so the test waits until mlist has entries.
		waitFor(() -> !adapter(a).mlist.isEmpty());
		return a;
	}

	private void longPress(android.app.Activity a, String name, int item) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// The long-click listener is called directly with the entry's mlist index, and then the
		// menu row is picked.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, at(a, name), 0);
		pick(R.id.dialog_list, item);
	}

	@Test
	public void browseSortNewFolderAndOpen() throws Exception {
		long t = System.currentTimeMillis() - 100000;
		file("a" + u + ".txt", t);
		file("b" + u + ".jpg", t + 2000);
		file("c" + u + ".png", t + 1000);
		file("d" + u + "/inner" + u + ".doc", t).getParentFile().setLastModified(t - 1000);
		MyFile1Activity a = open();
		// The default order puts the folder first and the .txt next.
		assertEquals(List.of("d" + u, "a" + u + ".txt"), mine(a).subList(0, 2));
		assertTrue(mine(a).containsAll(List.of("b" + u + ".jpg", "c" + u + ".png")));
		a.findViewById(R.id.a_mf1_px_ll).performClick();
		// Sort option 1 is newest first: b (t+2000), c (t+1000), a (t), then the folder d
		// (t-1000). Folders are mixed in by time.
		pick(R.id.dialog_listview, 1);
		yes();
		waitFor(() -> mine(a).get(0).equals("b" + u + ".jpg"));
		assertEquals(List.of("b" + u + ".jpg", "c" + u + ".png", "a" + u + ".txt", "d" + u), mine(a));

		a.findViewById(R.id.a_mf1_xj_ll).performClick();
		// The name check order is empty name, existing folder, then success.
		EditText name = (EditText) dialog().findViewById(R.id.edit);
		yes();
		assertEquals("文件名不能为空", toast());
		name.setText("d" + u);
		yes();
		assertEquals("文件夹已存在", toast());
		name.setText("e" + u);
		yes();
		assertTrue(new File(dir, "e" + u).isDirectory());
		waitFor(() -> mine(a).contains("e" + u));

		ListView lv = (ListView) a.findViewById(R.id.listView);
		// An image opens the in-app viewer, a .txt becomes an ACTION_VIEW of text/plain, and a
		// folder opens MyFile2Activity with its contents.
		lv.performItemClick(null, at(a, "b" + u + ".jpg"), 0);
		assertEquals(ImageDisPlayActivity.class.getName(), next(a).getComponent().getClassName());
		lv.performItemClick(null, at(a, "a" + u + ".txt"), 0);
		Intent view = next(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		lv.performItemClick(null, at(a, "d" + u), 0);
		MyFile2Activity in = start(next(a));
		waitFor(() -> mine(in).contains("inner" + u + ".doc"));
	}

	@Test
	public void copyMoveRenameShareDetailsDelete() throws Exception {
		File f = file("f" + u + ".txt", System.currentTimeMillis());
		new File(dir, "g" + u).mkdirs();
		MyFile1Activity a = open();
		// For a file, menu item 0 copies it. For a folder, item 1 pastes the copy into it, and
		// that copy completes asynchronously.
		longPress(a, f.getName(), 0);
		assertEquals("已复制到剪贴板", toast());
		longPress(a, "g" + u, 1);
		waitFor(() -> new File(dir, "g" + u + "/" + f.getName()).length() == f.length());

		longPress(a, f.getName(), 2);
		EditText name = (EditText) dialog().findViewById(R.id.edit);
		// The rename field shows the name without its extension. The extension is kept, so "h"
		// plus the tag becomes a .txt.
		assertEquals("f" + u, name.getText().toString());
		name.setText("h" + u);
		yes();
		File h = new File(dir, "h" + u + ".txt");
		assertTrue(h.exists());
		waitFor(() -> mine(a).contains(h.getName()));

		// Item 3 shares: a chooser wrapping ACTION_SEND with the file name as text.
		longPress(a, h.getName(), 3);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(h.getName(), send.getStringExtra(Intent.EXTRA_TEXT));

		longPress(a, h.getName(), 4);
		ListView details = (ListView) dialog().findViewById(R.id.dialog_listview);
		// Row 2 of the details list gives the size in bytes.
		TextView size = (TextView) details.getAdapter().getView(2, null, details).findViewById(R.id.txt);
		assertEquals("文件大小： " + h.length() + " 字节", size.getText().toString());

		longPress(a, h.getName(), 5);
		ListView folders = (ListView) dialog().findViewById(R.id.dialog_listview);
		int g = 0;
		// The move dialog lists folders, and the test scans for the target by name.
		while (!folders.getAdapter().getItem(g).equals("g" + u))
			g++;
		pick(R.id.dialog_listview, g);
		yes();
		assertEquals("移动成功", toast());
		assertTrue(new File(dir, "g" + u + "/" + h.getName()).exists());
		assertFalse(h.exists());

		// For a folder, item 0 is delete, which needs a confirmation.
		longPress(a, "g" + u, 0);
		yes();
		assertFalse(new File(dir, "g" + u).exists());
	}

	/** Sharing a folder offers its name as text, so apps that take text are offered. */
	@Test
	public void shareAFolder() throws Exception {
		new File(dir, "k" + u).mkdirs();
		MyFile1Activity a = open();
		// For a folder, share is item 2 rather than 3.
		longPress(a, "k" + u, 2);
		Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("k" + u, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void longPressTheNoFilesRow() throws Exception {
		if (dir.exists())
			try (Stream<Path> s = Files.walk(dir.toPath())) {
				// Deleting in reverse walk order removes children before their parents, leaving
				// the user folder empty.
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		MyFile1Activity a = Ui.open(more, R.id.a_m_3ll);
		waitFor(() -> a.findViewById(R.id.ad_nomessgll).getVisibility() == View.VISIBLE);
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// Long-pressing the "no files" row is not handled and returns false.
		assertFalse(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
	}

	@Test
	public void deleteSeveralInEditMode() throws Exception {
		File x = file("x" + u + ".txt", System.currentTimeMillis()), y = file("y" + u + ".txt", System.currentTimeMillis());
		File z = file("z" + u + ".txt", System.currentTimeMillis());
		MyFile1Activity a = open();
		// The first press enters edit mode, taps select entries, and a second press asks to delete
		// the selected ones.
		a.findViewById(R.id.a_mf_bjll).performClick();
		ListView lv = (ListView) a.findViewById(R.id.listView);
		lv.performItemClick(null, at(a, x.getName()), 0);
		lv.performItemClick(null, at(a, y.getName()), 0);
		a.findViewById(R.id.a_mf_bjll).performClick();
		assertEquals("确定要删除 2个文件吗？", ((TextView) dialog().findViewById(R.id.dialog_msg)).getText().toString());
		yes();
		assertFalse(x.exists() || y.exists());
		assertTrue(z.exists());
		waitFor(() -> mine(a).equals(List.of(z.getName())));
	}

	@Test
	public void searchByName() throws Exception {
		file("s" + u + "/deep" + u + ".doc", System.currentTimeMillis());
		file("other" + u + ".txt", System.currentTimeMillis());
		MyFile1Activity a = open();
		MyFile3Activity s = Ui.open(a, R.id.a_mf1_ss_ll);
		waitFor(() -> s.findViewById(R.id.a_mf3_ss_btn) != null);
		((EditText) s.findViewById(R.id.a_mf3_input_et)).setText("deep" + u);
		// The search button is pressed again on each wait until exactly one result is shown, since
		// results arrive asynchronously.
		waitFor(() -> {
			s.findViewById(R.id.a_mf3_ss_btn).performClick();
			return adapter(s).mlist.size() == 1;
		});
		// The match is found inside a sub-folder, and a .doc opens as application/msword.
		assertEquals("deep" + u + ".doc", adapter(s).mlist.get(0).getOName());
		((ListView) s.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals("application/msword", next(s).getType());
	}
}
