/*
 * Callback that reports a selected item together with its count as text.
 */
package com.zalrenix.app.activity;

import com.zalrenix.app.model.SelectedDataModal;

public interface UpdateSelectedItems {

    public void upDateItems(SelectedDataModal dataModal,String count);
}
