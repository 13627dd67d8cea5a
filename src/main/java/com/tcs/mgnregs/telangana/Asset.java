/*
 * Holds the details of one asset as plain strings: work name headings in two forms, start date,
 * wage, material and total expenditure, person-days, last pay order, latitude, longitude and an
 * image value. Each getter or setter only reads or writes its one field, with no parsing or
 * checks, so amounts, dates and coordinates stay as text and every field is null until its setter
 * runs.
 */
package com.tcs.mgnregs.telangana;

public class Asset {

    /**
     * Kept as text like every other field here, so callers must parse numbers and coordinates
     * themselves.
     */
    private String mLastPayOrder;
    private String mLat;
    private String mLong;
    private String mImage;

    /**
     * Expenditure and person-day figures are not checked against each other; total is stored as
     * given, not derived from wage plus material.
     */
    private String mTotalExpenditure;
    private String mMaterialExpenditure;
    private String mPersonDaysGenerated;
    private String mWageExpenditure;
    private String mWorkStartDate;
    private String mWorkNameHeading;


    public String getmWorkNameHeadingTelugu() {
        return mWorkNameHeadingTelugu;
    }

    public void setmWorkNameHeadingTelugu(String mWorkNameHeadingTelugu) {
        this.mWorkNameHeadingTelugu = mWorkNameHeadingTelugu;
    }

    /**
     * Declared after its accessors but still an ordinary instance field, null until
     * setmWorkNameHeadingTelugu is called.
     */
    private String mWorkNameHeadingTelugu;

    public String getmWorkNameHeading() {
        return mWorkNameHeading;
    }

    public void setmWorkNameHeading(String mWorkNameHeading) {
        this.mWorkNameHeading = mWorkNameHeading;
    }


    public String getmWorkStartDate() {
        return mWorkStartDate;
    }

    public void setmWorkStartDate(String mWorkStartDate) {
        this.mWorkStartDate = mWorkStartDate;
    }





    public String getmWageExpenditure() {
        return mWageExpenditure;
    }

    public void setmWageExpenditure(String mWageExpenditure) {
        this.mWageExpenditure = mWageExpenditure;
    }


    public String getmPersonDaysGenerated() {
        return mPersonDaysGenerated;
    }

    public void setmPersonDaysGenerated(String mPersonDaysGenerated) {
        this.mPersonDaysGenerated = mPersonDaysGenerated;
    }

    public String getmMaterialExpenditure() {
        return mMaterialExpenditure;
    }

    public void setmMaterialExpenditure(String mMaterialExpenditure) {
        this.mMaterialExpenditure = mMaterialExpenditure;
    }

    public String getmTotalExpenditure() {
        return mTotalExpenditure;
    }

    public void setmTotalExpenditure(String mTotalExpenditure) {
        this.mTotalExpenditure = mTotalExpenditure;
    }

    public String getmLastPayOrder() {
        return mLastPayOrder;
    }

    public void setmLastPayOrder(String mLastPayOrder) {
        this.mLastPayOrder = mLastPayOrder;
    }

    public String getmLat() {
        return mLat;
    }

    public void setmLat(String mLat) {
        this.mLat = mLat;
    }

    public String getmLong() {
        return mLong;
    }

    public void setmLong(String mLong) {
        this.mLong = mLong;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
