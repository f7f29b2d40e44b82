// Stand-in for the Umeng share entity that a share's completion reports.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
