/*
 * Supplies fixed guide pages: getDefaultEntry builds a list of five entries in order, each with a
 * mipmap image, and the first four also get a rightImg resource. imgUrl is never filled by that
 * method, so default entries carry only local resources.
 */
package entity;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.List;

public class EntryGuideEntity {
	private int imgId;
	private String imgUrl;
	/**
	 * -1 means no right image was assigned; the fifth default entry keeps it.
	 */
	private int rightImg = -1;
	/**
	 * Builds a fresh list on every call, so a caller's changes do not reach later calls.
	 */
	public static List<EntryGuideEntity> getDefaultEntry(){
		List<EntryGuideEntity> list = new ArrayList<>();
		EntryGuideEntity item1 = new EntryGuideEntity();
		item1.setImgId(R.mipmap.entry_01);
		item1.setRightImg(R.mipmap.model_left);
		list.add(item1);
		
		EntryGuideEntity item2 = new EntryGuideEntity();
		item2.setImgId(R.mipmap.entry_02);
		item2.setRightImg(R.mipmap.model_left);
		list.add(item2);
		
		EntryGuideEntity item3 = new EntryGuideEntity();
		item3.setImgId(R.mipmap.entry_03);
		item3.setRightImg(R.mipmap.hunter_left);
		list.add(item3);
		
		EntryGuideEntity item4 = new EntryGuideEntity();
		item4.setImgId(R.mipmap.entry_04);
		item4.setRightImg(R.mipmap.model_left);
		list.add(item4);
		
		EntryGuideEntity item5 = new EntryGuideEntity();
		item5.setImgId(R.mipmap.entry_05);
		list.add(item5);
		return list;
	}
	public int getRightImg() {
		return rightImg;
	}
	public void setRightImg(int rightImg) {
		this.rightImg = rightImg;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getImgId() {
		return imgId;
	}
	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
	
	
	
}
