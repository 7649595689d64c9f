/*
 * Declares the circle history view as a pagination view over lists of log records.
 */
package com.norvivan.client.alarmbutton.circlehistory;

import com.norvivan.client.alarmbutton.base.view.PaginationView;
import com.norvivan.client.domain.entity.LogRecord;

import java.util.List;

public interface CircleHistoryView extends PaginationView<List<LogRecord>> {}
