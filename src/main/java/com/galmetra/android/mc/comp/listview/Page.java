/*
 * Holds paging parameters and a query's result. The parameters are a 1-based page number, page
 * size, sort name and counting and paging flags; the result is the rows and the total count. From
 * these it derives page counts, neighbouring pages and row index ranges. The hasNext and hasPre
 * fields are plain stored flags, separate from isHasNext and isHasPre, which compute the answer
 * from pageNo and total.
 */
package com.galmetra.android.mc.comp.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *          分页封装类，包含分页查询属性信息，分页查询结果信息
 */
public class Page<T> {

    // 分页参数
    protected int pageNo = 1;
    protected int pageSize = 10;
    
    //排序参数
    protected String sortName;
    
    protected boolean autoCount = true;
    protected boolean autoPaging = true;

    //查询结果
    protected List<T> rows = new ArrayList<T>();
    protected long total = 0;
    
    public Page() {
    }

    public Page(int pageSize) {
        this.pageSize = pageSize;
    }
    
    private boolean hasNext;


	private boolean hasPre;
    
    public boolean getHasNext() {
		return hasNext;
	}

	public void setHasNext(Boolean hasNext) {
		this.hasNext = hasNext;
	}

    public boolean getHasPre() {
		return hasPre;
	}

	public void setHasPre(boolean hasPre) {
		this.hasPre = hasPre;
	}

	public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        // Values below 1 are clamped, so setPageNo(0) gives page 1.
        if (pageNo < 1) {
            this.pageNo = 1;
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getFirst() {
        // 1-based index of the page's first row: page 3 of size 10 starts at 21.
        return ((pageNo - 1) * pageSize) + 1;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public List<T> getRows() {
        return this.rows;
    }

    public void setRows(List<T> result) {
        this.rows = result;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long totalCount) {
        this.total = totalCount;
    }
    
    public long getTotalPages() {
		// Rounds up: a total of 25 with page size 10 gives 2 full pages plus 1 partial page, so 3.
		long count = total / pageSize;
		if (total % pageSize > 0) {
			count++;
		}
		return count;
	}
	
	public boolean isHasNext() {
		// Page 2 of 3 has a next page and page 3 of 3 does not; with total 0 there are no pages,
		// so this is false.
		return (pageNo + 1 <= getTotalPages());
	}

	public int getNextPage() {
		if (isHasNext()){
			return pageNo + 1;
		}else{
			return pageNo;
		}
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	public boolean isHasPre() {
		return (pageNo - 1 >= 1);
	}

	public int getPrePage() {
		if (isHasPre()){
			return pageNo - 1;
		}else{
			return pageNo;
		}
	} 
	
	public boolean isAutoPaging() {
		return autoPaging;
	}

	public void setAutoPaging(boolean autoPaging) {
		this.autoPaging = autoPaging;
	}

	public int getStartIndex() {
		return (pageNo - 1) * pageSize + 1;
	}

	/**
	 * Exclusive end, capped at one past total: page 3 of size 10 ends at 31, or at 26 when total
	 * is 25.
	 */
	public int getEndIndex() {
		int endIndex = getStartIndex() + pageSize;
		if (endIndex > total) {
			endIndex = (int) total + 1;
		}
		return endIndex;
	}
	
	@Override
	public String toString() {
		return "Page{" +
				"total=" + total +
				", pageNo=" + pageNo +
				", pageSize=" + pageSize +
				", autoCount=" + autoCount +
				", sortName=" + sortName +
				'}';
	}
	
	
}
