/*
 * Orders Device objects by network type, then type, then id, and treats any pair that is not two
 * Devices as equal.
 */
package com.ixtatra.android.hnkzy.util;

import com.ixtatra.smartmgr.entities.db.Device;

import java.util.Comparator;

public class SortComparator implements Comparator {
	 
	public int compare(Object arg0, Object arg1) {
		int res=0;
		if(arg0 instanceof Device && arg1 instanceof Device){
			Device d1=(Device)arg0;
			Device d2=(Device)arg1;
			res=compareDevice(d1,d2);
		}
		
		return res;
	}
	
	public int compareDevice(Device o1,Device o2){
		
		// A null network type counts as 0, so null against 1 gives 0 - 1 = -1 and sorts first.
		int nwkType1=0;
		if(o1.getNwkType()!=null){
			nwkType1=o1.getNwkType();
		}
		
		int nwkType2=0;
		if(o2.getNwkType()!=null){
			nwkType2=o2.getNwkType();
		}
		
		if(nwkType1==nwkType2){

			int type1=o1.getType();
			int type2=o2.getType();

			if(type1==type2){

				// If either id is null the two devices compare as equal, even when their other
				// fields differ.
				if(o1.getId()!=null&&o2.getId()!=null){
					return o1.getId().compareTo(o2.getId());
				}else{
					return 0;
				}
			}else{
				return type1-type2;
			}
		}else{
			return nwkType1-nwkType2;
		}
	}

}
