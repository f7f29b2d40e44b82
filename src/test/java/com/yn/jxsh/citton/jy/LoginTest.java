package com.yn.jxsh.citton.jy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void loginWithOneUnitOpensHome() {
		Intent home = login("13800000002", "123456");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1002", ManageData.mConfigObject.myUid);
	}
}
