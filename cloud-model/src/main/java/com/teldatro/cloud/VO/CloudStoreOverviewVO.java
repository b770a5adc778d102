/*
 * Holds one period's store statistics: entry, payer and buyer counts, each with a comparison rate,
 * two money totals with their rates, a watch duration and watch count, and a period given by two
 * string times. Nothing is computed here; callers fill the fields through setters in any order and
 * read them back through getters. equals, hashCode and toString all cover the same fifteen fields,
 * and canEqual keeps equals symmetric when subclasses are involved.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Count fields are primitives, so an unset count reads as 0, while rate, money, id and time fields
 * are objects and stay null until a setter is called.
 */
public class CloudStoreOverviewVO implements Serializable {

    /**
     * Serialized instances only deserialize into a class with this same value; changing it makes
     * older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1302125702142948681L;

    /**
     * The id is a plain string with no link to the other fields, but it still takes part in equals
     * and hashCode, so two records that differ only in id are unequal.
     */
    private String id;
    //门店进入人数
    private int inStoreCount;
    //门店进入人数同比
    private Float inStoreCountRate;
    //付款人数
    private int orderCount;
    //付款人数同比
    private Float orderCountRate;
    //成交人数
    private int totalOrderCount;
    //成交人数同比
    private Float totalOrderCountRate;
    //付款额
    private BigDecimal sales;
    //付款额同比
    private Float salesRate;
    //成交额
    private BigDecimal totalSales;
    //成交额同比
    private Float totalSalesRate;
    //停留时长
    private long watchTime;
    //观看人数
    private int watchCount;
    //统计时间
    private String statisticsStartTime;
    /**
     * Start and end are stored as given; no format is parsed and nothing checks that the start
     * comes before the end.
     */
    private String statisticsEndTime;

    /**
     * Leaves every object field null and every count, including watchTime, at zero, so an instance
     * can be built empty and filled through setters.
     */
    public CloudStoreOverviewVO() {
    }

    public String getId() {
        return this.id;
    }

    public int getInStoreCount() {
        return this.inStoreCount;
    }

    /**
     * Rate getters return the boxed Float, which may be null; assigning the result to a primitive
     * float unboxes it and throws NullPointerException in that case.
     */
    public Float getInStoreCountRate() {
        return this.inStoreCountRate;
    }

    public int getOrderCount() {
        return this.orderCount;
    }

    public Float getOrderCountRate() {
        return this.orderCountRate;
    }

    public int getTotalOrderCount() {
        return this.totalOrderCount;
    }

    public Float getTotalOrderCountRate() {
        return this.totalOrderCountRate;
    }

    /**
     * Returns the stored BigDecimal reference; BigDecimal is immutable, so a caller cannot alter
     * this object's value through it.
     */
    public BigDecimal getSales() {
        return this.sales;
    }

    public Float getSalesRate() {
        return this.salesRate;
    }

    public BigDecimal getTotalSales() {
        return this.totalSales;
    }

    public Float getTotalSalesRate() {
        return this.totalSalesRate;
    }

    public long getWatchTime() {
        return this.watchTime;
    }

    public int getWatchCount() {
        return this.watchCount;
    }

    public String getStatisticsStartTime() {
        return this.statisticsStartTime;
    }

    public String getStatisticsEndTime() {
        return this.statisticsEndTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInStoreCount(int inStoreCount) {
        this.inStoreCount = inStoreCount;
    }

    /**
     * Rate setters accept null, and a null rate is still a distinct value for equals and hashCode.
     */
    public void setInStoreCountRate(Float inStoreCountRate) {
        this.inStoreCountRate = inStoreCountRate;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderCountRate(Float orderCountRate) {
        this.orderCountRate = orderCountRate;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public void setTotalOrderCountRate(Float totalOrderCountRate) {
        this.totalOrderCountRate = totalOrderCountRate;
    }

    public void setSales(BigDecimal sales) {
        this.sales = sales;
    }

    public void setSalesRate(Float salesRate) {
        this.salesRate = salesRate;
    }

    public void setTotalSales(BigDecimal totalSales) {
        this.totalSales = totalSales;
    }

    public void setTotalSalesRate(Float totalSalesRate) {
        this.totalSalesRate = totalSalesRate;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public void setStatisticsStartTime(String statisticsStartTime) {
        this.statisticsStartTime = statisticsStartTime;
    }

    public void setStatisticsEndTime(String statisticsEndTime) {
        this.statisticsEndTime = statisticsEndTime;
    }

    /**
     * Checks identity first, then type, then canEqual, then primitive fields with !=, and the
     * object fields last with null-safe equals; the first mismatch returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CloudStoreOverviewVO)) return false;
        final CloudStoreOverviewVO other = (CloudStoreOverviewVO) o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // makes both a.equals(b) and b.equals(a) return false instead of only one.
        if (!other.canEqual(this)) return false;
        if (this.getInStoreCount() != other.getInStoreCount()) return false;
        if (this.getOrderCount() != other.getOrderCount()) return false;
        if (this.getTotalOrderCount() != other.getTotalOrderCount()) return false;
        if (this.getWatchTime() != other.getWatchTime()) return false;
        if (this.getWatchCount() != other.getWatchCount()) return false;
        final Object this$inStoreCountRate = this.getInStoreCountRate();
        final Object other$inStoreCountRate = other.getInStoreCountRate();
        // Two nulls count as equal and one null as unequal; otherwise Float.equals compares bit
        // patterns, so NaN equals NaN while 0.0f and -0.0f differ.
        if (this$inStoreCountRate == null ? other$inStoreCountRate != null : !this$inStoreCountRate.equals(other$inStoreCountRate))
            return false;
        final Object this$orderCountRate = this.getOrderCountRate();
        final Object other$orderCountRate = other.getOrderCountRate();
        if (this$orderCountRate == null ? other$orderCountRate != null : !this$orderCountRate.equals(other$orderCountRate))
            return false;
        final Object this$totalOrderCountRate = this.getTotalOrderCountRate();
        final Object other$totalOrderCountRate = other.getTotalOrderCountRate();
        if (this$totalOrderCountRate == null ? other$totalOrderCountRate != null : !this$totalOrderCountRate.equals(other$totalOrderCountRate))
            return false;
        final Object this$salesRate = this.getSalesRate();
        final Object other$salesRate = other.getSalesRate();
        if (this$salesRate == null ? other$salesRate != null : !this$salesRate.equals(other$salesRate)) return false;
        final Object this$totalSalesRate = this.getTotalSalesRate();
        final Object other$totalSalesRate = other.getTotalSalesRate();
        if (this$totalSalesRate == null ? other$totalSalesRate != null : !this$totalSalesRate.equals(other$totalSalesRate))
            return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$sales = this.getSales();
        final Object other$sales = other.getSales();
        // BigDecimal.equals also compares scale, so sales of 2.0 and 2.00 make two otherwise
        // identical records unequal.
        if (this$sales == null ? other$sales != null : !this$sales.equals(other$sales)) return false;
        final Object this$totalSales = this.getTotalSales();
        final Object other$totalSales = other.getTotalSales();
        if (this$totalSales == null ? other$totalSales != null : !this$totalSales.equals(other$totalSales)) return false;
        final Object this$statisticsStartTime = this.getStatisticsStartTime();
        final Object other$statisticsStartTime = other.getStatisticsStartTime();
        if (this$statisticsStartTime == null ? other$statisticsStartTime != null : !this$statisticsStartTime.equals(other$statisticsStartTime))
            return false;
        final Object this$statisticsEndTime = this.getStatisticsEndTime();
        final Object other$statisticsEndTime = other.getStatisticsEndTime();
        if (this$statisticsEndTime == null ? other$statisticsEndTime != null : !this$statisticsEndTime.equals(other$statisticsEndTime))
            return false;
        return true;
    }

    /**
     * Subclasses that add state should override this so instances of the base class are not
     * treated as equal to them.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CloudStoreOverviewVO;
    }

    /**
     * Folds every field into the result with multiplier 59, starting from 1; for example
     * inStoreCount 2 then orderCount 3 give 1*59+2=61 and then 61*59+3=3602, and overflow simply
     * wraps.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getInStoreCount();
        result = result * PRIME + this.getOrderCount();
        result = result * PRIME + this.getTotalOrderCount();
        final long $watchTime = this.getWatchTime();
        // Reduces the long to an int by XOR-ing its high and low 32 bits; watchTime 5 contributes
        // 5, and watchTime 2^32 contributes 1.
        result = result * PRIME + (int) ($watchTime >>> 32 ^ $watchTime);
        result = result * PRIME + this.getWatchCount();
        final Object $inStoreCountRate = this.getInStoreCountRate();
        // A null field adds 43 rather than 0, so a null rate and a rate of 0.0f, whose hash is 0,
        // change the result differently.
        result = result * PRIME + ($inStoreCountRate == null ? 43 : $inStoreCountRate.hashCode());
        final Object $orderCountRate = this.getOrderCountRate();
        result = result * PRIME + ($orderCountRate == null ? 43 : $orderCountRate.hashCode());
        final Object $totalOrderCountRate = this.getTotalOrderCountRate();
        result = result * PRIME + ($totalOrderCountRate == null ? 43 : $totalOrderCountRate.hashCode());
        final Object $salesRate = this.getSalesRate();
        result = result * PRIME + ($salesRate == null ? 43 : $salesRate.hashCode());
        final Object $totalSalesRate = this.getTotalSalesRate();
        result = result * PRIME + ($totalSalesRate == null ? 43 : $totalSalesRate.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $sales = this.getSales();
        // BigDecimal.hashCode depends on scale as well, matching equals, so 2.0 and 2.00 usually
        // hash differently too.
        result = result * PRIME + ($sales == null ? 43 : $sales.hashCode());
        final Object $totalSales = this.getTotalSales();
        result = result * PRIME + ($totalSales == null ? 43 : $totalSales.hashCode());
        final Object $statisticsStartTime = this.getStatisticsStartTime();
        result = result * PRIME + ($statisticsStartTime == null ? 43 : $statisticsStartTime.hashCode());
        final Object $statisticsEndTime = this.getStatisticsEndTime();
        result = result * PRIME + ($statisticsEndTime == null ? 43 : $statisticsEndTime.hashCode());
        return result;
    }

    /**
     * Prints all fields in declaration order through the getters; null fields appear as the text
     * null, and BigDecimal values use BigDecimal.toString, which may switch to exponent notation.
     */
    public String toString() {
        return "CloudStoreOverviewVO(id=" + this.getId() + ", inStoreCount=" + this.getInStoreCount() + ", inStoreCountRate=" + this.getInStoreCountRate() + ", orderCount=" + this.getOrderCount() + ", orderCountRate=" + this.getOrderCountRate() + ", totalOrderCount=" + this.getTotalOrderCount() + ", totalOrderCountRate=" + this.getTotalOrderCountRate() + ", sales=" + this.getSales() + ", salesRate=" + this.getSalesRate() + ", totalSales=" + this.getTotalSales() + ", totalSalesRate=" + this.getTotalSalesRate() + ", watchTime=" + this.getWatchTime() + ", watchCount=" + this.getWatchCount() + ", statisticsStartTime=" + this.getStatisticsStartTime() + ", statisticsEndTime=" + this.getStatisticsEndTime() + ")";
    }
}
