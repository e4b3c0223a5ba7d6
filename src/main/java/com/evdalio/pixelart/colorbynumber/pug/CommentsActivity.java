package com.evdalio.pixelart.colorbynumber.pug;

public class CommentsActivity extends BaseActivity2 {
}
