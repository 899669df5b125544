/*
 * Carries one load's outcome to its listener: a status, a list of result objects and an untyped
 * tag.
 */
package com.alvotra.livefootball.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
    private List<Object> items = new ArrayList<Object>();
    private ResultStatus status;
    private Object tag;

    public ResultStatus getStatus() {
        return status;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * A null argument is ignored, so getItems never returns null; status stays null until set.
     */
    public void setItems(List<Object> items) {
        if (items != null)
            this.items = items;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
