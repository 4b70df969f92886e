/*
 * The same rows-and-counts holder, but Jackson writes it under the names iTotalRecords,
 * iTotalDisplayRecords and aaData. Rows are appended with addRow, and the counts are set with
 * finalizeMetaData or the setters.
 */
package ca.galrivik.web.jquery.datatables;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageResponse implements Serializable {
	

	@JsonProperty("iTotalRecords") long totalRecords;
	
	@JsonProperty("iTotalDisplayRecords") long totalDisplayedRecords;
	
	/**
	 * Starts empty, so a response with no addRow calls serializes an empty aaData list.
	 */
	@JsonProperty("aaData") List<List<Object>> data = new ArrayList<List<Object>>();
	
	private static final long serialVersionUID = -2698872989152606770L;

	/**
	 * Adds a single row. 
	 * @param rowData actual table data, cannot be null.
	 */
	public void addRow(Object... rowData) {
		// Sized to the cell count; addRow(1, "x") appends the row [1, "x"].
		List<Object> row = new ArrayList<Object>(rowData.length);
		for(Object cell : rowData) {
			row.add(cell);
		}
		data.add(row);
	}
	
	/**
	 * For example, finalizeMetaData(10, 250) records that 10 of 250 records match, and 10 is
	 * written as iTotalDisplayRecords.
	 */
	public void finalizeMetaData(long filteredRecords, long totalRecords) {
		this.totalRecords = totalRecords;
		this.totalDisplayedRecords = filteredRecords;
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
