/*
 * Serializable holder for one page of table rows plus two record counts, written by Jackson under
 * the names recordsTotal, recordsFiltered and data. Callers append rows with addRow and set both
 * counts through finalizeMetaData or the setters.
 */
package ca.galrivik.web.jquery.datatables;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataTablesPageResponse implements Serializable {

	@JsonProperty("recordsTotal") long totalRecords;
	
	@JsonProperty("recordsFiltered") long totalDisplayedRecords;
	
	/**
	 * Starts empty, so a response with no addRow calls serializes an empty data list.
	 */
	@JsonProperty("data") List<List<Object>> data = new ArrayList<List<Object>>();
	
	private static final long serialVersionUID = 2163098936345757712L;
	
	/**
	 * Adds a single row. 
	 * @param rowData actual table data, cannot be null.
	 */
	public void addRow(Object... rowData) {
		// Each varargs call becomes one row list, e.g. addRow("a", 1) appends the row ["a", 1].
		List<Object> row = new ArrayList<Object>(rowData.length);
		for(Object cell : rowData) {
			row.add(cell);
		}
		data.add(row);
	}
	
	/**
	 * The filtered count comes first, then the total, the reverse of the field order.
	 */
	public void finalizeMetaData(long totalDisplayedRecords, long totalRecords) {
		this.totalRecords = totalRecords;
		this.totalDisplayedRecords = totalDisplayedRecords;
	}


	public long getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(long totalRecords) {
		this.totalRecords = totalRecords;
	}

	public long getTotalDisplayedRecords() {
		return totalDisplayedRecords;
	}

	public void setTotalDisplayedRecords(long totalDisplayedRecords) {
		this.totalDisplayedRecords = totalDisplayedRecords;
	}

	public List<List<Object>> getData() {
		return data;
	}

	public void setData(List<List<Object>> data) {
		this.data = data;
	}
}
