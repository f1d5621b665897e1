/*
 * One news category tab: a type id, a display name and an order number. equals compares only the
 * type id with another NewsPageTitle, so two titles with different names or order numbers count as
 * equal when their ids match.
 */
package com.solvodex.yuanhe.model.news;

import java.io.Serializable;

public class NewsPageTitle implements Serializable {

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NewsPageTitle){
            return getNTypeId()==((NewsPageTitle) obj).getNTypeId();
        }
        // For null or any other type this falls back to Object.equals, which compares references
        // and therefore returns false here.
        return super.equals(obj);
    }

    private int NTypeId;
    private String NTypeName;
    private int OrderId;

    public NewsPageTitle() {
    }

    public NewsPageTitle(int NTypeId, String NTypeName, int orderId) {
        this.NTypeId = NTypeId;
        this.NTypeName = NTypeName;
        OrderId = orderId;
    }

    public int getNTypeId() {
        return NTypeId;
    }

    public void setNTypeId(int NTypeId) {
        this.NTypeId = NTypeId;
    }

    public String getNTypeName() {
        return NTypeName;
    }

    public void setNTypeName(String NTypeName) {
        this.NTypeName = NTypeName;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    @Override
    public String toString() {
        return "NewsPageTitle{" +
                "NTypeId=" + NTypeId +
                ", NTypeName='" + NTypeName + '\'' +
                ", OrderId=" + OrderId +
                '}';
    }
}
