/*
 * Test item record that LitePal can store through DataSupport and that Android can pass across
 * Intents through Parcelable. writeToParcel and the Parcel constructor move the same twelve String
 * fields in the same order, and that shared order is the whole parcel format. State held in the
 * DataSupport base class is not parceled, so an unparceled copy starts with that state at its
 * defaults.
 */
package com.alnero.pcuser.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class TestEntity extends DataSupport implements Parcelable{
	private String titleId;
	private String typeId;
	private String titleName;
	private String releaseDate;
	private String titleSource;
	private String imgUrl;
	private String imgContent;
	private String answerType;
	private String problemTypeId;
	private String testQty;
	private String titleAccordance;
	private String userId;
	
	/**
	 * Needed because declaring the Parcel constructor removes the implicit default one; reflective
	 * creation, as LitePal does when loading rows, requires a no-argument constructor.
	 */
	public TestEntity() {
	}
	
	public String getTitleId() {
		return titleId;
	}
	
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTitleSource() {
		return titleSource;
	}
	public void setTitleSource(String titleSource) {
		this.titleSource = titleSource;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgContent() {
		return imgContent;
	}
	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}
	public String getAnswerType() {
		return answerType;
	}
	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}
	public String getProblemTypeId() {
		return problemTypeId;
	}
	public void setProblemTypeId(String problemTypeId) {
		this.problemTypeId = problemTypeId;
	}
	public String getTestQty() {
		return testQty;
	}
	public void setTestQty(String testQty) {
		this.testQty = testQty;
	}
	public String getTitleAccordance() {
		return titleAccordance;
	}
	public void setTitleAccordance(String titleAccordance) {
		this.titleAccordance = titleAccordance;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must match the reads in TestEntity(Parcel): titleId first, userId twelfth. A
		// null field is written as null and read back as null.
		out.writeString(titleId);
		out.writeString(typeId);
		out.writeString(titleName);
		out.writeString(releaseDate);
		out.writeString(titleSource);
		out.writeString(imgUrl);
		out.writeString(imgContent);
		out.writeString(answerType);
		out.writeString(problemTypeId);
		out.writeString(testQty);
		out.writeString(titleAccordance);
		out.writeString(userId);
		
	}
	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances; renaming it
	 * breaks unparceling.
	 */
	public static final Creator<TestEntity> CREATOR = new Creator<TestEntity>() {  
        @Override  
        public TestEntity[] newArray(int size) {  
  
            return new TestEntity[size];  
        }  
  
        @Override  
        public TestEntity createFromParcel(Parcel source) {  
            return new TestEntity(source);  
        }  
    };
    /**
     * Reads follow the write order. Swapping two reads, say typeId and titleName, would silently
     * put each value in the other field, since every entry is a String.
     */
    public TestEntity(Parcel in) {
    	
    	titleId= in.readString(); 
    	typeId= in.readString(); 
    	titleName= in.readString(); 
		releaseDate= in.readString(); 
		titleSource= in.readString(); 
		imgUrl= in.readString(); 
		imgContent= in.readString(); 
		answerType= in.readString(); 
		problemTypeId= in.readString(); 
		testQty= in.readString(); 
		titleAccordance= in.readString(); 
		userId= in.readString();
	
		
	}	
}
