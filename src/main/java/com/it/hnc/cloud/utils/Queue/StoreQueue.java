/*
 * Keeps a bounded list of distinct, non-empty strings that drops its oldest entry when full.
 * create must run before set, get or size return anything useful. size, get and set synchronize on
 * the instance.
 */
package com.it.hnc.cloud.utils.Queue;

import java.util.ArrayList;

public class StoreQueue {
	private ArrayList<String> m_list = null;
    private int m_max = 0;
    
    public ArrayList<String> create(int queueSize)
    {
    	// Only the first call builds the list and fixes the capacity; later calls return the same
    	// list and ignore queueSize.
    	if(null == m_list){
    		m_list = new ArrayList<String>();
            m_max = queueSize;
    	}
        return m_list;
    }
    
    public ArrayList<String> GetList() {
		return m_list;
    }
    
    public void clear(){
    	m_list.clear();
    }
    
    public void destroy(){
    	m_list.clear();
        m_list = null;
    }
    
    public synchronized int size(){
    	if(null == m_list){
    		return 0;
    	}
    	else 
    	{
    		return m_list.size();
		}	
    }
    
    /**
     * Returns an empty string both for an index out of range and before create has run.
     */
    public synchronized String get(int index){
    	if(null != m_list){
			if ( (index >= 0) && (index < m_list.size()) ) {
			    return m_list.get(index);
		    } 
			else{
				return "";
			}
    	}
    	else {
			return "";
		}
    }
    
    public synchronized void set(String str){
    	if(null != m_list && !str.equals(""))
    	{
    		boolean flag = false;
            int num = 0;
            for(int i=0;i<m_list.size();i++){
            	if(m_list.get(i).equals(str)){
            		flag = true;
            		break;
            	}
            	else{
            		num++;
            	}
            }
            // Example with capacity 3 holding a, b, c: set("d") removes a and leaves b, c, d,
            // while set("b") leaves the list unchanged.
            if(!flag) //无相同
            {
            	if(m_list.size()==m_max && num==m_list.size())
            	{
            		m_list.remove(0);
	                m_list.add(str);
            	}
            	else
            	{
            		m_list.add(str);
            	}
            }
    	}
	}
    
    public void update(String str){
		set(str);
    }

}
