package com.valtador.bean;

import java.util.ArrayList;

public class NewsR {
	private ArrayList<MyNewsBean> content;
	public ArrayList<MyNewsBean> getContent() {
		return content;
	}
	
}
