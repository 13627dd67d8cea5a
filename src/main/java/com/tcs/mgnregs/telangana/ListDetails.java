/*
 * Plain data holder for one work's figures: estimated and spent wage, material, total and
 * person-days, the completion percentage, the start and last pay-order dates, coordinates and an
 * image value. Every value is kept as a String exactly as set, with no parsing, validation or
 * arithmetic. Each getter returns null until its setter has run.
 */
package com.tcs.mgnregs.telangana;

public class ListDetails {
    /**
     * Estimate fields are independent of the matching Exp fields; nothing here compares an
     * estimate with its expenditure.
     */
    private String WageAmountEstimation;
    private String MaterialAmountEstimation;
    /**
     * Stored as given and not computed from the wage and material amounts, so whoever fills the
     * object must keep the three consistent.
     */
    private String TotalAmountEstimation;
    private String PersonDaysEstimation;
    private String WorkStartedDate;
    private String LastPayOrderDate;

    public String getWageAmountEstimation() {
        return WageAmountEstimation;
    }

    public void setWageAmountEstimation(String wageAmountEstimation) {
        WageAmountEstimation = wageAmountEstimation;
    }

    public String getMaterialAmountEstimation() {
        return MaterialAmountEstimation;
    }

    public void setMaterialAmountEstimation(String materialAmountEstimation) {
        MaterialAmountEstimation = materialAmountEstimation;
    }

    public String getTotalAmountEstimation() {
        return TotalAmountEstimation;
    }

    public void setTotalAmountEstimation(String totalAmountEstimation) {
        TotalAmountEstimation = totalAmountEstimation;
    }

    public String getPersonDaysEstimation() {
        return PersonDaysEstimation;
    }

    public void setPersonDaysEstimation(String personDaysEstimation) {
        PersonDaysEstimation = personDaysEstimation;
    }

    public String getWageAmountExp() {
        return WageAmountExp;
    }

    public void setWageAmountExp(String wageAmountExp) {
        WageAmountExp = wageAmountExp;
    }

    public String getMaterialAmountExp() {
        return MaterialAmountExp;
    }

    public void setMaterialAmountExp(String materialAmountExp) {
        MaterialAmountExp = materialAmountExp;
    }

    public String getTotalAmountExp() {
        return TotalAmountExp;
    }

    public void setTotalAmountExp(String totalAmountExp) {
        TotalAmountExp = totalAmountExp;
    }

    public String getPersonDaysExp() {
        return PersonDaysExp;
    }

    public void setPersonDaysExp(String personDaysExp) {
        PersonDaysExp = personDaysExp;
    }

    /**
     * Returned as the raw string the caller set; nothing keeps it between 0 and 100.
     */
    public String getCompletedPercentageExp() {
        return CompletedPercentageExp;
    }

    public void setCompletedPercentageExp(String completedPercentageExp) {
        CompletedPercentageExp = completedPercentageExp;
    }

    /**
     * Latitude and longitude are separate strings; nothing here pairs them or checks that both are
     * set.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getImageOther() {
        return ImageOther;
    }

    public void setImageOther(String imageOther) {
        ImageOther = imageOther;
    }

    /**
     * These fields sit below the accessors that use them. Java resolves field names across the
     * whole class body, so the order has no effect.
     */
    private String WageAmountExp;
    private String MaterialAmountExp;
    private String TotalAmountExp;
    private String PersonDaysExp;
    private String CompletedPercentageExp;
    private String Latitude;
    private String Longitude;
    private String ImageOther;

    /**
     * Dates are plain strings, and no date format is enforced on set or get.
     */
    public String getWorkStartedDate() {
        return WorkStartedDate;
    }

    public void setWorkStartedDate(String workStartedDate) {
        WorkStartedDate = workStartedDate;
    }

    public String getLastPayOrderDate() {
        return LastPayOrderDate;
    }

    public void setLastPayOrderDate(String lastPayOrderDate) {
        LastPayOrderDate = lastPayOrderDate;
    }
}
