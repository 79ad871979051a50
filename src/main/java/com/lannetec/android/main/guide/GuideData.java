package com.lannetec.android.main.guide;

/**
 * One guide step: text, type (GUIDE_READ or GUIDE_BUTTON), target view id, alignment and position.
 * The empty constructor and setters let JSON.parseObject fill it from config.
 */
public class GuideData {
	public static final int ALIG_BOTTOM = 1;
	public static final int ALIG_TOP = 2;
	public static final int GUIDE_READ = 1;
	/**
	 * For GUIDE_BUTTON steps the managers re-enable back and replay the tap on the clicked view
	 * before advancing; GUIDE_READ steps only advance.
	 */
	public static final int GUIDE_BUTTON = 2;
	private String mViewId;
	private int Alig;
	protected String mText;
	protected int mGuideType;
	protected float mX;
	protected float mY;
	public GuideData(){
		
	}
	public GuideData(String text,int guideType,String viewId){
		this.mText = text;
		this.mGuideType = guideType;
		this.mViewId = viewId;
	}
	/**
	 * @return the alig
	 */
	public int getAlig() {
		return Alig;
	}
	/**
	 * @return the guideType
	 */
	public int getGuideType() {
		return mGuideType;
	}
	/**
	 * @return the text
	 */
	public String getText() {
		return mText;
	}
	/**
	 * @return the viewId
	 */
	public String getViewId() {
		return mViewId;
	}
	/**
	 * @return the x
	 */
	public float getX() {
		return mX;
	}
	/**
	 * @return the y
	 */
	public float getY() {
		return mY;
	}
	/**
	 * @param alig the alig to set
	 */
	public void setAlig(int alig) {
		Alig = alig;
	}
	/**
	 * @param guideType the guideType to set
	 */
	public void setGuideType(int guideType) {
		this.mGuideType = guideType;
	}
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.mText = text;
	}
	/**
	 * @param viewId the viewId to set
	 */
	public void setViewId(String viewId) {
		this.mViewId = viewId;
	}
	/**
	 * @param x the x to set
	 */
	public void setX(float x) {
		mX = x;
	}
	/**
	 * @param y the y to set
	 */
	public void setY(float y) {
		mY = y;
	}
	
}
