/*
 * A paging view whose pages are lists of circle permits, plus a way to show the removal dialog for
 * a circle id.
 */
package com.norvivan.client.alarmbutton.circles;

import com.norvivan.client.alarmbutton.base.view.PaginationView;
import com.norvivan.client.domain.entity.CirclePermit;

import java.util.List;

public interface CirclesView  extends PaginationView<List<CirclePermit>> {
	public void showRemoveCircleDialog(String circleId);
}
