package com.norvivan.client.alarmbutton.history;

import com.norvivan.client.alarmbutton.base.view.PaginationView;
import com.norvivan.client.domain.entity.LogRecord;

import java.util.List;

/**
 *
 * A view of a history
 *
 */
public interface HistoryView extends PaginationView<List<LogRecord>> {
}
