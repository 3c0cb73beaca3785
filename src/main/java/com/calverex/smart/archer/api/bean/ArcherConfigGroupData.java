package com.calverex.smart.archer.api.bean;

import java.util.List;

/**
 * One group of a list configuration (JSON): its name, optional header and footer cells and its
 * cells, each named by its cell type.
 */
public class ArcherConfigGroupData {
    private String name;
    private Items header;
    private List<Items> items;
    private Items footer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Items getHeader() {
        return header;
    }

    public void setHeader(Items header) {
        this.header = header;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public Items getFooter() {
        return footer;
    }

    public void setFooter(Items footer) {
        this.footer = footer;
    }

    public static class Items {
        private String cellType;

        public String getCellType() {
            return cellType;
        }

        public void setCellType(String cellType) {
            this.cellType = cellType;
        }
    }
}
