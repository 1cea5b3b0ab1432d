/*
 * Lookup tables that turn numeric printer codes into display values: R.string values for settings,
 * colours, statuses and errors, and Info_paper geometry for paper sizes. AbstractInfo and
 * AbstractInfo_size give each subclass instance its own Hashtable, which the subclass constructor
 * fills once and destructor empties. ErrorTable, StatusTable and ColorTable instead fill one
 * static table in a static initializer and expose static getters, so every caller shares the same
 * arrays. PaperSize_constants builds its geometry from EscprLib's printable-area data when that
 * query succeeds, and from a fixed table when it fails. Its getMediaInfo skips the table and asks
 * EscprLib again on every call.
 */
package com.epson.mobilephone.common.escpr;

import com.epson.mobilephone.common.EpLog;
import com.epson.mobilephone.common.PrintingLib.define.Constants;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Types nested in an interface are implicitly public and static, and its fields implicitly public
 * static final. Each table class here can therefore be created or called as MediaInfo.Name without
 * any enclosing instance, and the constants below can be read without implementing the interface.
 */
public interface MediaInfo{
	static final int ERROR_GET_LAYOUT = -1;

	/**
	 * StatusTable keys its entries on the first four of these state values only. EPS_PRNST_ERROR
	 * (4) has no StatusTable entry, so StatusTable.getStringId(EPS_PRNST_ERROR) returns null and
	 * the caller has to handle that state some other way.
	 */
	static final int EPS_PRNST_IDLE = 0;
	static final int EPS_PRNST_PRINTING = 1;
	static final int EPS_PRNST_BUSY = 2;
	static final int EPS_PRNST_CANCELLING = 3;
	static final int EPS_PRNST_ERROR = 4;

	/**
	 * Base for the code-to-int tables. The table belongs to the instance and is filled by the
	 * subclass constructor. After construction, putID can only change the value of a key that
	 * already exists and destructor can only remove every key. No method here adds a key, so the
	 * set of codes is fixed once the constructor returns.
	 */
	abstract class AbstractInfo{
		/**
		 * The reference is final but the contents are not: putID and destructor both change the
		 * map. Hashtable synchronizes each call by itself, but a containsKey followed by a get is
		 * two separate calls, and a clear from another thread can run between them.
		 */
		protected final Hashtable<Integer,Integer> sCodeTable;
		public AbstractInfo(){
			sCodeTable = new Hashtable<Integer,Integer>();
		}
		/**
		 * Resolves a code with two fallbacks. A known code gives its own value and an unknown code
		 * gives the value stored under 0. If 0 is also absent, unboxing the null from get throws
		 * NullPointerException and the catch returns the value under 1. Example with PaperSource,
		 * which has no key 0: getStringId(3) misses, get(0) is null, the unboxing throws, and the
		 * result is the EPS_MPID_REAR value stored under 1. If key 1 is absent too, the unboxing
		 * inside the catch throws to the caller.
		 */
		public int getStringId(int aCode){
			try{
				if(sCodeTable.containsKey(aCode) != true){
					// Only this branch can unbox null. That happens when the table has no key 0,
					// as in PaperSource and Quality, or after destructor has emptied the table.
					return sCodeTable.get(0);
				}else{
					// A Hashtable never stores null values, so once containsKey is true this get
					// always returns a non-null Integer and its unboxing cannot throw.
					return sCodeTable.get(aCode);
				}
		    } catch (NullPointerException e){
		    	// Logs before the fallback. The message records only that a null was hit, not
		    	// which code missed.
		    	EpLog.e("NullPo");
		    	// no entry for code 0 either: fall back to entry 1
		    	return sCodeTable.get(1);
		    }
		}
		/**
		 * Replaces the value of a code that is already present and returns true. An unknown code
		 * leaves the table unchanged and returns false, so this method cannot add entries. Example
		 * on a Duplex instance: putID(2, x) returns true and later getID(2) returns x, while
		 * putID(3, x) returns false and getID(3) stays -1.
		 */
		public boolean putID(int aCode , int aid){
			if(sCodeTable.containsKey(aCode)){
				sCodeTable.put(aCode, aid);
				return true;
			}else{
				return false;
			}
		}
		/**
		 * Strict lookup with no fallback: it returns the stored value, or -1 for an unknown code.
		 * Unlike getStringId, a miss never borrows the entry of 0 or 1 and never throws, even on
		 * an emptied table.
		 */
		public int getID(int aCode){
			if(sCodeTable.containsKey(aCode)){
				// Unboxing here cannot throw, because containsKey was true and a Hashtable holds
				// no null values.
				return sCodeTable.get(aCode);
			}else{
				return -1;
			}
		}
		/**
		 * Returns Hashtable.keys() over the live table, not a snapshot. The order is the
		 * Hashtable's internal bucket order, not the order of the put calls in the subclass
		 * constructor, so callers that need a stable order must sort the keys themselves.
		 */
		public Enumeration getKeys(){
			return sCodeTable.keys();
		}
		/**
		 * Empties this instance's table in place and leaves the object usable. Afterwards getID
		 * returns -1 for every code, putID returns false for every code, and getStringId throws
		 * NullPointerException from its catch because neither 0 nor 1 is present.
		 */
		public void destructor(){
			sCodeTable.clear();
		}
	}

	/**
	 * Base for the paper-geometry tables, mapping a media size code to an Info_paper. As in
	 * AbstractInfo, the table belongs to the instance and the subclass constructor fills it.
	 * Lookups here return null for an unknown code instead of falling back to another entry.
	 */
	abstract class AbstractInfo_size{
		/**
		 * Hashtable.get hands back the stored Info_paper reference itself, so a caller holding a
		 * result shares that object with the table and with every other caller.
		 */
		protected final Hashtable<Integer,Info_paper> sCodeTable;
		public AbstractInfo_size(){
			sCodeTable = new Hashtable<Integer,Info_paper>();
		}
		/**
		 * An unknown code gives null, the same result Hashtable.get alone would give. Callers must
		 * test for null before reading any geometry.
		 */
		public Info_paper getStringId(int aCode){
			if(sCodeTable.containsKey(aCode) != true){
				return null;
			}else{
				return sCodeTable.get(aCode);
			}
		}
		
		/**
		 * Same lookup as getStringId, except for code 3. That code never reads the table: each
		 * call builds a new Info_paper from constants. The result is the same whether the table
		 * holds library data for 3, preset data for 3, or nothing at all.
		 */
		public Info_paper getStringIdForFormPrint(int aCode){
			// form printing uses fixed size and margins for paper size code 3
			if(aCode != 3) {
				if (sCodeTable.containsKey(aCode) != true) {
					return null;
				} else {
					return sCodeTable.get(aCode);
				}
			} else {
				// The fourteen values follow the argument order used in the PaperSize_constants
				// constructor. They give a 2098 by 2976 paper, a bordered area of 1816 by 2694,
				// borderless origin 0,0, and a borderless area equal to the paper. The bordered
				// margins are 141 on every side and the borderless right and bottom are 0. The
				// margins match the sizes: 2098 − 141 − 141 = 1816 and 2976 − 141 − 141 = 2694.
				// The first four values equal preset key 48, not preset key 3.
				return new Info_paper(2098, 2976, 1816, 2694, 0, 0, 2098, 2976, 141, 141, 141, 141, 0, 0);
			}
		}
		
		/**
		 * Clears this instance's table in place. Afterwards getStringId returns null for every
		 * code, while getStringIdForFormPrint still returns its fixed entry for 3 because that
		 * path never reads the table.
		 */
		public void destructor(){
			sCodeTable.clear();
		}
	}

	//用紙サイズ情報テーブル
	class PaperSize_constants extends AbstractInfo_size{
		/**
		 * Fills the table from get_printable_area_info_all, storing one Info_paper per reported
		 * size under its mediaSizeID. A negative result loads the fixed presetPaperSize table
		 * instead. The two sources are never merged, so after a successful query only the sizes
		 * the library reported can be found, and preset keys such as 99 or 255 exist only if the
		 * library itself reports them.
		 */
		public PaperSize_constants(){
			// Output holder filled by the call below. Its numSizes, sizeList and nested layoutList
			// fields are read only after a non-negative result.
			EPS_PRINT_AREA_INFO info = new EPS_PRINT_AREA_INFO();
			// Only the sign of the result is tested: zero and every positive value both count as
			// success.
			if(EscprLib.getInstance().get_printable_area_info_all(info) >= 0){
				EpLog.i("\u2605OK  get_printable_area_info_all(printAreaInfo)");
				// The loop is bounded by numSizes rather than sizeList.length, and the inner loop
				// by numLayouts, so the counts the library writes must stay within the arrays it
				// fills.
				for(int sizeIndex = 0; sizeIndex < info.numSizes; sizeIndex++){
					// Paper width and height are read once per size and used by both layout
					// branches below.
					int paperWidth = info.sizeList[sizeIndex].paperWidth;
					int paperHeight = info.sizeList[sizeIndex].paperHeight;
					// Every geometry value starts at 0 for each size. A size that reports no
					// bordered layout (value 2) or no borderless layout (value 1) keeps zeros for
					// that half of its Info_paper.
					int borderWidth = 0;
					int borderHeight = 0;
					int borderlessLeft = 0;
					int borderlessTop = 0;
					int borderlessWidth = 0;
					int borderlessHeight = 0;
					int borderLeft = 0;
					int borderTop = 0;
					int borderRight = 0;
					int borderBottom = 0;
					int borderlessRight = 0;
					int borderlessBottom = 0;
					// Layout values other than 1 and 2 are skipped. If one layout value appears
					// twice for a size, the later entry overwrites all six values taken from the
					// earlier one.
					for(int layoutIndex = 0; layoutIndex < info.sizeList[sizeIndex].numLayouts; layoutIndex++){
						// layout 2: with borders, layout 1: borderless
						if(info.sizeList[sizeIndex].layoutList[layoutIndex].layout == 2){
							// Printable width is the paper width minus both side margins. Example:
							// paperWidth 3000 with left 50 and right 50 gives 2900. Negative
							// margins make the result larger than the paper: 3000 with −36 on each
							// side gives 3072.
							borderWidth = paperWidth - info.sizeList[sizeIndex].layoutList[layoutIndex].margin.left
									- info.sizeList[sizeIndex].layoutList[layoutIndex].margin.right;
							// Height uses top and bottom the same way: paperHeight 4000 with top
							// 40 and bottom 60 gives 3900.
							borderHeight = paperHeight - info.sizeList[sizeIndex].layoutList[layoutIndex].margin.top
									- info.sizeList[sizeIndex].layoutList[layoutIndex].margin.bottom;
							// The four raw margins are kept next to the derived width and height,
							// and they become arguments 9 to 12 of the Info_paper call below.
							borderLeft = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.left;
							borderTop = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.top;
							borderRight = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.right;
							borderBottom = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.bottom;
						}else if(info.sizeList[sizeIndex].layoutList[layoutIndex].layout == 1){
							// Repeats the bordered arithmetic but writes only the borderless
							// variables, so the two layouts of one size fill separate values and
							// never overwrite each other.
							borderlessWidth = paperWidth - info.sizeList[sizeIndex].layoutList[layoutIndex].margin.left
									- info.sizeList[sizeIndex].layoutList[layoutIndex].margin.right;
							borderlessHeight = paperHeight - info.sizeList[sizeIndex].layoutList[layoutIndex].margin.top
									- info.sizeList[sizeIndex].layoutList[layoutIndex].margin.bottom;
							// Borderless left and top become arguments 5 and 6 of the Info_paper
							// call. Borderless right and bottom become arguments 13 and 14, away
							// from the other two.
							borderlessLeft = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.left;
							borderlessTop = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.top;
							borderlessRight = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.right;
							borderlessBottom = info.sizeList[sizeIndex].layoutList[layoutIndex].margin.bottom;
						}
					}
					// The order is positional and easy to break: paper size, bordered size,
					// borderless left and top, borderless size, the four bordered margins, then
					// borderless right and bottom. Swapping two ints still compiles but stores
					// wrong geometry, and getStringIdForFormPrint's fixed entry uses this same
					// order.
					Info_paper infoPaper = new Info_paper(paperWidth, paperHeight, borderWidth, borderHeight,
							borderlessLeft, borderlessTop, borderlessWidth, borderlessHeight, borderLeft, borderTop,
							borderRight, borderBottom, borderlessRight, borderlessBottom);
					// Keyed by the library's mediaSizeID, so a repeated id replaces the Info_paper
					// stored earlier in this loop.
					sCodeTable.put(info.sizeList[sizeIndex].mediaSizeID, infoPaper);
					// Logs each id as it is stored, so the log lists exactly which sizes the
					// library reported.
					EpLog.d("mediaSizeID:" + info.sizeList[sizeIndex].mediaSizeID);
				}
			}else{
				EpLog.i("\u2605NG  get_printable_area_info_all(printAreaInfo)");
				// On failure the table gets the same fixed values as the boolean constructor, so
				// this constructor never leaves the table empty on either path.
				presetPaperSize();
			}
		}

		/**
		 * The flag is not read. Passing true or false both load only the fixed table and never
		 * query the library.
		 */
		public PaperSize_constants(boolean preset){
			// presetPaperSize is private, so this constructor and the failure branch above are the
			// only ways the fixed table gets loaded.
			presetPaperSize();
		}

		/**
		 * Fixed geometry keyed by media size code, built with the eight-argument Info_paper
		 * constructor. Keys are not contiguous, and codes such as 49 to 51 or 78 to 86 have no
		 * entry, so getStringId returns null for them. The same key always gets the same values,
		 * because this method is the only writer on this path.
		 */
		private void presetPaperSize(){
			// Arithmetic in this row: 2976 − 84 = 2892 and 4209 − 84 = 4125 give the third and
			// fourth values. 2976 + 72 = 3048 and 4209 + 112 = 4321 give the last two, and 72 is
			// twice the 36 passed as the fifth argument.
			sCodeTable.put(0, new Info_paper(2976, 4209, 2892, 4125, -36, -42, 3048, 4321));
			sCodeTable.put(1, new Info_paper(3060, 3960, 2976, 3876, -36, -42, 3132, 4072));
			sCodeTable.put(2, new Info_paper(3060, 5040, 2976, 4956, -36, -42, 3132, 5152));
			sCodeTable.put(3, new Info_paper(2098, 2976, 2014, 2892, -36, -42, 2170, 3088));
			sCodeTable.put(4, new Info_paper(1488, 2098, 1404, 2014, -36, -42, 1560, 2210));
			sCodeTable.put(5, new Info_paper(2580, 3643, 2496, 3559, -36, -42, 2652, 3755));
			sCodeTable.put(6, new Info_paper(2611, 3780, 2527, 3696, -36, -42, 2683, 3892));
			sCodeTable.put(7, new Info_paper(1980, 3060, 1896, 2976, -36, -42, 2052, 3172));
			sCodeTable.put(8, new Info_paper(2976, 8419, 2892, 8335, -36, -42, 3048, 8531));
			sCodeTable.put(9, new Info_paper(1610, 2330, 1526, 2246, -36, -42, 1682, 2442));
			sCodeTable.put(10, new Info_paper(1440, 2160, 1356, 2076, -36, -42, 1512, 2272));
			sCodeTable.put(11, new Info_paper(1800, 2880, 1716, 2796, -36, -42, 1872, 2992));
			sCodeTable.put(12, new Info_paper(2880, 3600, 2796, 3516, -36, -42, 2952, 3712));
			sCodeTable.put(13, new Info_paper(1417, 2125, 1333, 2041, -36, -42, 1489, 2237));
			sCodeTable.put(14, new Info_paper(3061, 4790, 2977, 4706, -36, -42, 3133, 4902));
			sCodeTable.put(15, new Info_paper(1261, 1800, 1177, 1716, -36, -42, 1333, 1912));
			sCodeTable.put(16, new Info_paper(1417, 2098, 1333, 2014, -36, -42, 1489, 2210));
			sCodeTable.put(17, new Info_paper(2835, 2098, 2751, 2014, -36, -42, 2907, 2210));
			sCodeTable.put(18, new Info_paper(3420, 1485, 3336, 1401, -36, -42, 3492, 1597));
			sCodeTable.put(19, new Info_paper(2296, 1616, 2212, 1532, -36, -42, 2368, 1728));
			sCodeTable.put(20, new Info_paper(3118, 1559, 3034, 1475, -36, -42, 3190, 1671));
			sCodeTable.put(21, new Info_paper(3118, 1871, 3034, 1787, -36, -42, 3190, 1983));
			// Keys 22 to 27 and 29 to 32 use a larger gap between the first and third values and
			// between the second and fourth: 1701 − 1561 = 140 and 3331 − 3006 = 325, instead of
			// the 84 seen in the rows above.
			sCodeTable.put(22, new Info_paper(1701, 3331, 1561, 3006, -36, -42, 1773, 3443));
			sCodeTable.put(23, new Info_paper(1276, 2906, 1136, 2581, -36, -42, 1348, 3018));
			sCodeTable.put(24, new Info_paper(1701, 2494, 1561, 2169, -36, -42, 1773, 2606));
			sCodeTable.put(25, new Info_paper(1616, 2296, 1476, 1971, -36, -42, 1688, 2408));
			sCodeTable.put(26, new Info_paper(1389, 2098, 1249, 1773, -36, -42, 1461, 2210));
			sCodeTable.put(27, new Info_paper(1488, 3331, 1348, 3006, -36, -42, 1560, 3443));
			sCodeTable.put(28, new Info_paper(1800, 2522, 1716, 2438, -36, -42, 1872, 2634));
			sCodeTable.put(29, new Info_paper(1485, 3420, 1345, 3095, -36, -42, 1557, 3532));
			// Key 30 stores the same eight values as key 25, and key 47 the same as key 45. Each
			// put creates its own Info_paper object, so the pairs do not share an instance.
			sCodeTable.put(30, new Info_paper(1616, 2296, 1476, 1971, -36, -42, 1688, 2408));
			sCodeTable.put(31, new Info_paper(1559, 3118, 1419, 2793, -36, -42, 1631, 3230));
			sCodeTable.put(32, new Info_paper(1871, 3118, 1731, 2793, -36, -42, 1943, 3230));
			sCodeTable.put(33, new Info_paper(1261, 779, 1177, 695, -36, -42, 1333, 891));
			sCodeTable.put(34, new Info_paper(1261, 709, 1177, 625, -36, -42, 1333, 821));
			sCodeTable.put(35, new Info_paper(765, 1219, 681, 1135, -36, -42, 837, 1331));
			sCodeTable.put(36, new Info_paper(780, 1290, 696, 1206, -36, -42, 852, 1402));
			sCodeTable.put(37, new Info_paper(1800, 2607, 1716, 2523, -36, -42, 1872, 2719));
			sCodeTable.put(38, new Info_paper(2976, 4294, 2892, 4210, -36, -42, 3048, 4406));
			sCodeTable.put(39, new Info_paper(1800, 1260, 1716, 1176, -36, -42, 1872, 1372));
			sCodeTable.put(40, new Info_paper(1800, 2521, 1716, 2437, -36, -42, 1872, 2633));
			sCodeTable.put(41, new Info_paper(2976, 2101, 2892, 2017, -36, -42, 3048, 2213));
			sCodeTable.put(42, new Info_paper(2976, 4203, 2892, 4119, -36, -42, 3048, 4315));
			sCodeTable.put(43, new Info_paper(1440, 2560, 1356, 2476, -36, -42, 1512, 2672));
			sCodeTable.put(44, new Info_paper(3401, 4705, 2977, 4380, -36, -42, 3473, 4817));
			sCodeTable.put(45, new Info_paper(3245, 4592, 2977, 4267, -36, -42, 3317, 4704));
			// This row and keys 61 to 70 pass −48 instead of −36 as the fifth argument. Their
			// seventh value is the first plus 96, twice 48: 1814 + 96 = 1910 here and 4663 + 96 =
			// 4759 for key 61.
			sCodeTable.put(46, new Info_paper(1814, 2580, 1730, 2496, -48, -42, 1910, 2692));
			sCodeTable.put(47, new Info_paper(3245, 4592, 2977, 4267, -36, -42, 3317, 4704));
			// Key 48 shares its first four values with the fixed entry getStringIdForFormPrint
			// returns for code 3: 2098 − 1816 = 282, that is 141 on each side.
			sCodeTable.put(48, new Info_paper(2098, 2976, 1816, 2694, -36, -42, 2170, 3088));
			sCodeTable.put(52, new Info_paper(1276, 3189, 1136, 2736, -36, -42, 1348, 3301));
			sCodeTable.put(61, new Info_paper(4663, 6846, 4579, 6762, -48, -42, 4759, 6958));
			sCodeTable.put(62, new Info_paper(4209, 5953, 4125, 5869, -48, -42, 4305, 6065));
			sCodeTable.put(63, new Info_paper(3643, 5159, 3559, 5075, -48, -42, 3739, 5271));
			sCodeTable.put(64, new Info_paper(3960, 6120, 3876, 6036, -48, -42, 4056, 6232));
			sCodeTable.put(65, new Info_paper(3960, 5040, 3876, 4956, -48, -42, 4056, 5152));
			sCodeTable.put(66, new Info_paper(5159, 7299, 5075, 7215, -48, -42, 5255, 7411));
			sCodeTable.put(67, new Info_paper(5953, 8419, 5869, 8335, -48, -42, 6049, 8531));
			sCodeTable.put(68, new Info_paper(6120, 7920, 6036, 7836, -48, -42, 6216, 8032));
			sCodeTable.put(69, new Info_paper(3600, 4320, 3516, 4236, -48, -42, 3696, 4432));
			sCodeTable.put(70, new Info_paper(4320, 4320, 4236, 4236, -48, -42, 4416, 4432));
			sCodeTable.put(71, new Info_paper(2976, 3827, 2892, 3743, -36, -42, 3048, 3939));
			sCodeTable.put(72, new Info_paper(2976, 2112, 2892, 2028, -36, -42, 3048, 2224));
			sCodeTable.put(73, new Info_paper(1417, 2409, 1333, 2325, -36, -42, 1489, 2521));
			sCodeTable.put(74, new Info_paper(1843, 2580, 1759, 2496, -36, -42, 1915, 2692));
			sCodeTable.put(75, new Info_paper(2721, 1871, 2637, 1787, -36, -42, 2793, 1983));
			sCodeTable.put(76, new Info_paper(2764, 3827, 2680, 3743, -36, -42, 2836, 3939));
			sCodeTable.put(77, new Info_paper(3827, 5528, 3743, 5444, -36, -42, 3899, 5640));
			sCodeTable.put(87, new Info_paper(2976, 2976, 2892, 2892, -36, -42, 3048, 3088));
			sCodeTable.put(88, new Info_paper(1800, 1800, 1716, 1716, -36, -42, 1872, 1912));
			// Key 99 has zero for every size value but keeps the −36 and −42 of its neighbours.
			// Key 255 further down is zero in all eight positions.
			sCodeTable.put(99, new Info_paper(0, 0, 0, 0, -36, -42, 0, 0));
			sCodeTable.put(104, new Info_paper(2880, 3780, 2796, 3696, -36, -42, 2952, 3892));
			sCodeTable.put(106, new Info_paper(2976, 4678, 2892, 4594, -36, -42, 3048, 4790));
			sCodeTable.put(111, new Info_paper(2494, 3543, 2354, 3218, -36, -42, 2566, 3655));
			sCodeTable.put(113, new Info_paper(4209, 12756, 4125, 12672, -36, -42, 4281, 12868));
			sCodeTable.put(128, new Info_paper(5040, 6120, 4956, 6036, -36, -42, 5112, 6232));
			sCodeTable.put(129, new Info_paper(5760, 7200, 5676, 7116, -36, -42, 5832, 7312));
			sCodeTable.put(255, new Info_paper(0, 0, 0, 0, 0, 0, 0, 0));
		}

		/**
		 * Does not touch the table. Each call asks EscprLib for one size at the given resolution
		 * and wraps the returned int array in a new Info_paper. A null array from the library is
		 * returned as null, so callers must check for null just as they do with getStringId.
		 */
		public Info_paper getMediaInfo(int mediaSizeId, EscprLib.InResolution resolution){
			// Only resolution.getValue() reaches the library, so the InResolution object must map
			// to the int the library expects.
			int[] mediaInfo = EscprLib.getInstance().epsWrapperGetMediaInfo(mediaSizeId, resolution.getValue());
			// A new Info_paper is built on every call and never stored in sCodeTable, so later
			// getStringId calls do not see it.
			return mediaInfo == null ? null : new Info_paper(mediaInfo);
		}
	}

	//エラーテーブル
	class ErrorTable{
		/**
		 * One table for the whole process, filled once by the static block when the class is first
		 * initialized. Each value is a three-element array in the order given by the trailing
		 * note, and the third element is 0 or 1 in every entry. Keys run from −500001 up to 200,
		 * with gaps.
		 */
		protected static Hashtable<Integer,Integer[]> sCodeTable;   //[msg][title][flag]
		static {
			// The map is created inside the static block, so it exists and is fully populated
			// before any getStringId call on this class can run.
			sCodeTable = new Hashtable<Integer,Integer[]>();
			sCodeTable.put(1 ,
					new Integer[]{R.string.EPS_PRNERR_GENERAL_MSG , R.string.EPS_PRNERR_GENERAL_TITLE , 0});
			sCodeTable.put(2 ,
					new Integer[]{R.string.EPS_PRNERR_FATAL_MSG , R.string.EPS_PRNERR_FATAL_TITLE , 0});
			sCodeTable.put(3 ,
					new Integer[]{R.string.EPS_PRNERR_INTERFACE_MSG , R.string.EPS_PRNERR_INTERFACE_TITLE , 1});
			sCodeTable.put(4 ,
					new Integer[]{R.string.EPS_PRNERR_COVEROPEN_MSG , R.string.EPS_PRNERR_COVEROPEN_TITLE , 1});
			sCodeTable.put(5 ,
					new Integer[]{R.string.EPS_PRNERR_PAPERJAM_MSG , R.string.EPS_PRNERR_PAPERJAM_TITLE , 0});
			sCodeTable.put(6 ,
					new Integer[]{R.string.EPS_PRNERR_INKOUT_MSG , R.string.EPS_PRNERR_INKOUT_TITLE , 1});
			sCodeTable.put(7 ,
					new Integer[]{R.string.EPS_PRNERR_PAPEROUT_MSG , R.string.EPS_PRNERR_PAPEROUT_TITLE , 1});
			sCodeTable.put(8 ,
					new Integer[]{R.string.EPS_PRNERR_SIZE_TYPE_PATH_MSG , R.string.EPS_PRNERR_SIZE_TYPE_PATH_TITLE , 0});
			sCodeTable.put(9 ,
					new Integer[]{R.string.EPS_PRNERR_SERVICEREQ_MSG , R.string.EPS_PRNERR_SERVICEREQ_TITLE , 0});
			sCodeTable.put(10 ,
					new Integer[]{R.string.EPS_PRNERR_DOUBLEFEED_MSG , R.string.EPS_PRNERR_DOUBLEFEED_TITLE , 1});
			sCodeTable.put(11 ,
					new Integer[]{R.string.EPS_PRNERR_INKCOVEROPEN_MSG , R.string.EPS_PRNERR_INKCOVEROPEN_TITLE ,1});
			sCodeTable.put(12 ,
					new Integer[]{R.string.EPS_PRNERR_NOTRAY_MSG , R.string.EPS_PRNERR_NOTRAY_TITLE , 1});
			sCodeTable.put(13 ,
					new Integer[]{R.string.EPS_PRNERR_CARDLOADING_MSG , R.string.EPS_PRNERR_CARDLOADING_TITLE , 0});
			sCodeTable.put(14 ,
					new Integer[]{R.string.EPS_PRNERR_CARTRIDGEOVERFLOW_MSG , R.string.EPS_PRNERR_CARTRIDGEOVERFLOW_TITLE , 1});
			sCodeTable.put(15 ,
					new Integer[]{R.string.EPS_PRNERR_BATTERYVOLTAGE_MSG , R.string.EPS_PRNERR_BATTERYVOLTAGE_TITLE , 0});
			sCodeTable.put(16 ,
					new Integer[]{R.string.EPS_PRNERR_BATTERYTEMPERATURE_MSG , R.string.EPS_PRNERR_BATTERYTEMPERATURE_TITLE , 0});
			sCodeTable.put(17 ,
					new Integer[]{R.string.EPS_PRNERR_BATTERYEMPTY_MSG , R.string.EPS_PRNERR_BATTERYEMPTY_TITLE , 0});
			sCodeTable.put(18 ,
					new Integer[]{R.string.EPS_PRNERR_SHUTOFF_MSG , R.string.EPS_PRNERR_SHUTOFF_TITLE , 1});
			sCodeTable.put(19 ,
					new Integer[]{R.string.EPS_PRNERR_NOT_INITIALFILL_MSG , R.string.EPS_PRNERR_NOT_INITIALFILL_TITLE , 1});
			sCodeTable.put(20 ,
					new Integer[]{R.string.EPS_PRNERR_PRINTPACKEND_MSG , R.string.EPS_PRNERR_PRINTPACKEND_TITLE , 1});
			sCodeTable.put(21 ,
					new Integer[]{R.string.EPS_PRNERR_SCANNEROPEN_MSG , R.string.EPS_PRNERR_SCANNEROPEN_TITLE , 1});
			sCodeTable.put(22 ,
					new Integer[]{R.string.EPS_PRNERR_CDRGUIDEOPEN_MSG , R.string.EPS_PRNERR_CDRGUIDEOPEN_TITLE , 1});
			sCodeTable.put(23 ,
					new Integer[]{R.string.EPS_PRNERR_CDDVDCONFIG_MSG , R.string.EPS_PRNERR_CDDVDCONFIG_TITLE , 1});
			sCodeTable.put(24 ,
					new Integer[]{R.string.EPS_PRNERR_CDREXIST_MAINTE_MSG , R.string.EPS_PRNERR_CDREXIST_MAINTE_TITLE , 1});
			sCodeTable.put(25 ,
					new Integer[]{R.string.EPS_PRNERR_FEEDERCLOSE_MSG , R.string.EPS_PRNERR_FEEDERCLOSE_TITLE , 1});
			sCodeTable.put(26 ,
					new Integer[]{R.string.EPS_PRNERR_3DMEDIA_FACE_MSG , R.string.EPS_PRNERR_3DMEDIA_FACE_TITLE , 1});
			sCodeTable.put(27 ,
					new Integer[]{R.string.EPS_PRNERR_3DMEDIA_DIRECTION_MSG , R.string.EPS_PRNERR_3DMEDIA_DIRECTION_TITLE , 1});
			sCodeTable.put(28 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_SET_PAPER_MSG , R.string.EPS_PRNERR_MANUALFEED_SET_PAPER_TITLE , 1});
			sCodeTable.put(29 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_SET_PAPER_NOLCD_MSG , R.string.EPS_PRNERR_MANUALFEED_SET_PAPER_TITLE , 1});
			sCodeTable.put(30 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_FAILED_MSG , R.string.EPS_PRNERR_MANUALFEED_FAILED_TITLE , 1});
			sCodeTable.put(31 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_FAILED_NOLCD_MSG , R.string.EPS_PRNERR_MANUALFEED_FAILED_TITLE , 1});
			sCodeTable.put(32 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_EXCESSIVE_MSG , R.string.EPS_PRNERR_MANUALFEED_EXCESSIVE_TITLE , 1});
			sCodeTable.put(33 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_EXCESSIVE_NOLCD_MSG , R.string.EPS_PRNERR_MANUALFEED_EXCESSIVE_TITLE , 1});
			sCodeTable.put(34 ,
					new Integer[]{R.string.EPS_PRNERR_CDDVDCONFIG_STARTBUTTON_MSG , R.string.EPS_PRNERR_CDDVDCONFIG_STARTBUTTON_TITLE , 1});
			sCodeTable.put(35 ,
					new Integer[]{R.string.EPS_PRNERR_CDDVDCONFIG_FEEDBUTTON_MSG , R.string.EPS_PRNERR_CDDVDCONFIG_FEEDBUTTON_TITLE , 1});
			sCodeTable.put(36 ,
					new Integer[]{R.string.EPS_PRNERR_INTERRUPT_BY_INKEND_MSG , R.string.EPS_PRNERR_INTERRUPT_BY_INKEND_TITLE , 1});
			sCodeTable.put(37 ,
					new Integer[]{R.string.EPS_PRNERR_ROLLPAPER_TOOSHORT_MSG , R.string.EPS_PRNERR_ROLLPAPER_TOOSHORT_TITLE , 1});
			sCodeTable.put(38 ,
					new Integer[]{R.string.EPS_PRNERR_NO_BATTERY_MSG , R.string.EPS_PRNERR_NO_BATTERY_TITLE , 1});
			sCodeTable.put(39 ,
					new Integer[]{R.string.EPS_PRNERR_LOW_BATTERY_FNC_MSG , R.string.EPS_PRNERR_LOW_BATTERY_FNC_TITLE , 1});
			sCodeTable.put(40 ,
					new Integer[]{R.string.EPS_PRNERR_BATTERY_CHARGING_MSG , R.string.EPS_PRNERR_BATTERY_CHARGING_TITLE , 1});
			sCodeTable.put(41 ,
					new Integer[]{R.string.EPS_PRNERR_BATTERY_TEMPERATURE_HIGH_MSG , R.string.EPS_PRNERR_BATTERY_TEMPERATURE_HIGH_TITLE , 1});
			sCodeTable.put(42 ,
					new Integer[]{R.string.EPS_PRNERR_BATTERY_TEMPERATURE_LOW_MSG , R.string.EPS_PRNERR_BATTERY_TEMPERATURE_LOW_TITLE , 1});
			sCodeTable.put(44 ,
					new Integer[]{R.string.EPS_PRNERR_PC_FACE1_MSG , R.string.EPS_PRNERR_PC_FACE1_TITLE , 1});
			sCodeTable.put(45 ,
					new Integer[]{R.string.EPS_PRNERR_PC_FACE2_MSG , R.string.EPS_PRNERR_PC_FACE2_TITLE , 1});
			// Insertion order has no effect on a Hashtable, so adding 43 after 44 and 45 changes
			// neither lookups nor anything else about the table.
			sCodeTable.put(43 ,
					new Integer[]{R.string.EPS_PRNERR_PC_DIRECTION1_MSG , R.string.EPS_PRNERR_PC_DIRECTION1_TITLE , 1});
			sCodeTable.put(46 ,
					new Integer[]{R.string.EPS_PRNERR_PC_DIRECTION2_MSG , R.string.EPS_PRNERR_PC_DIRECTION2_TITLE , 1});
			sCodeTable.put(47 ,
					new Integer[]{R.string.EPS_PRNERR_REPLACE_MAINTENANCE_BOX_MSG , R.string.EPS_PRNERR_REPLACE_MAINTENANCE_BOX_TITLE , 1});
			sCodeTable.put(48 ,
					new Integer[]{R.string.EPS_PRNERR_NO_MAINTENANCE_BOX_MSG , R.string.EPS_PRNERR_NO_MAINTENANCE_BOX_TITLE , 1});
			sCodeTable.put(49 ,
					new Integer[]{R.string.EPS_PRNERR_STACKER_FULL_MSG , R.string.EPS_PRNERR_STACKER_FULL_TITLE , 1});
			sCodeTable.put(50 ,
					new Integer[]{R.string.EPS_PRNERR_NO_STAPLE_MSG , R.string.EPS_PRNERR_NO_STAPLE_TITLE , 1});
			sCodeTable.put(51 ,
					new Integer[]{R.string.EPS_PRNERR_DISABLE_DUPLEX_MSG , R.string.EPS_PRNERR_DISABLE_DUPLEX_TITLE , 1});
			sCodeTable.put(52 ,
					new Integer[]{R.string.EPS_PRNERR_WIP_NEAR_END_MSG , R.string.EPS_PRNERR_WIP_NEAR_END_TITLE , 1});
			sCodeTable.put(53 ,
					new Integer[]{R.string.EPS_PRNERR_BORDERLESS_WIP_NEAR_END_MSG , R.string.EPS_PRNERR_BORDERLESS_WIP_NEAR_END_TITLE , 1});
			sCodeTable.put(54 ,
					new Integer[]{R.string.EPS_PRNERR_BORDERLESS_WIP_END_MSG , R.string.EPS_PRNERR_BORDERLESS_WIP_END_TITLE , 1});
			sCodeTable.put(55 ,
					new Integer[]{R.string.EPS_PRNERR_INKOUT_BK1MODE_MSG , R.string.EPS_PRNERR_INKOUT_BK1MODE_TITLE , 1});
			sCodeTable.put(56 ,
					new Integer[]{R.string.EPS_PRNERR_BK1MODE_WAITING_ACCEPT_MSG , R.string.EPS_PRNERR_BK1MODE_WAITING_ACCEPT_TITLE , 1});
			sCodeTable.put(57 ,
					new Integer[]{R.string.EPS_PRNERR_CASSETTECOVER_OPENED_MSG , R.string.EPS_PRNERR_CASSETTECOVER_OPENED_TITLE , 1});
			sCodeTable.put(58 ,
					new Integer[]{R.string.EPS_PRNERR_CASSETTECOVER_CLOSED_MSG , R.string.EPS_PRNERR_CASSETTECOVER_CLOSED_TITLE , 1});

			// Codes 100 to 110 follow; 107 has no entry, so getStringId(107) returns null.
			sCodeTable.put(100 ,
					new Integer[]{R.string.EPS_PRNERR_BUSY_MSG , R.string.EPS_PRNERR_BUSY_TITLE, 1});
			sCodeTable.put(101 ,
					new Integer[]{R.string.EPS_PRNERR_FACTORY_MSG , R.string.EPS_PRNERR_FACTORY_TITLE, 1});
			sCodeTable.put(102 ,
					new Integer[]{R.string.EPS_PRNERR_COMM_MSG , R.string.EPS_PRNERR_COMM_TITLE, 0});
			sCodeTable.put(103 ,
					new Integer[]{R.string.EPS_PRNERR_CEMPTY_MSG , R.string.EPS_PRNERR_CEMPTY_TITLE, 1});
			sCodeTable.put(104 ,
					new Integer[]{R.string.EPS_PRNERR_CFAIL_MSG , R.string.EPS_PRNERR_CFAIL_TITLE, 1});
			sCodeTable.put(105 ,
					new Integer[]{R.string.EPS_PRNERR_TRAYCLOSE_MSG , R.string.EPS_PRNERR_TRAYCLOSE_TITLE, 1});
			sCodeTable.put(106 ,
					new Integer[]{R.string.EPS_PRNERR_CDGUIDECLOSE_MSG , R.string.EPS_PRNERR_CDGUIDECLOSE_TITLE, 1});
			sCodeTable.put(108 ,
					new Integer[]{R.string.EPS_PRNERR_DISABEL_CLEANING_MSG , R.string.EPS_PRNERR_DISABEL_CLEANING_TITLE, 1});
			sCodeTable.put(109 ,
					new Integer[]{R.string.EPS_PRNERR_BK1MODE_NEED_ACCEPT_MSG , R.string.EPS_PRNERR_BK1MODE_NEED_ACCEPT_TITLE, 1});
			sCodeTable.put(110 ,
					new Integer[]{R.string.EPS_PRNERR_AUTHENTICATION_REQUIRED_MSG , R.string.EPS_PRNERR_AUTHENTICATION_REQUIRED_TITLE, 1});

			// These keys, 59 to 70, are added after the 100 range, but key order in the source
			// does not matter to lookups.
			sCodeTable.put(59 ,
					new Integer[]{R.string.EPS_PRNERR_READYPRINT_SERVICE_MSG , R.string.EPS_PRNERR_READYPRINT_SERVICE_TITLE, 1});
			sCodeTable.put(60 ,
					new Integer[]{R.string.EPS_PRNERR_MANUALFEED_SKEWED_MSG , R.string.EPS_PRNERR_MANUALFEED_SKEWED_TITLE, 1});
			sCodeTable.put(61 ,
					new Integer[]{R.string.EPS_PRNERR_NEED_ROLLER_CLEANING_MSG , R.string.EPS_PRNERR_NEED_ROLLER_CLEANING_TITLE, 1});
			sCodeTable.put(62 ,
					new Integer[]{R.string.EPS_PRNERR_TRANSPORTATION_LOCK_CLOSED_MSG , R.string.EPS_PRNERR_TRANSPORTATION_LOCK_CLOSED_TITLE, 1});
			sCodeTable.put(63 ,
					new Integer[]{R.string.EPS_PRNERR_DISABEL_CLEANING_ILA_END_MSG , R.string.EPS_PRNERR_DISABEL_CLEANING_ILA_END_TITLE, 1});
			sCodeTable.put(64 ,
					new Integer[]{R.string.EPS_PRNERR_PAPER_EJECT_MSG , R.string.EPS_PRNERR_PAPER_EJECT_TITLE, 1});
			sCodeTable.put(65 ,
					new Integer[]{R.string.EPS_PRNERR_PAPER_SKEW_MSG , R.string.EPS_PRNERR_PAPER_SKEW_TITLE, 1});
			sCodeTable.put(66 ,
					new Integer[]{R.string.EPS_PRNERR_TAKE_UP_MSG , R.string.EPS_PRNERR_TAKE_UP_TITLE, 1});
			sCodeTable.put(67 ,
					new Integer[]{R.string.EPS_PRNERR_WAITING_REMOVE_PAPER_MSG , R.string.EPS_PRNERR_WAITING_REMOVE_PAPER_TITLE, 1});
			sCodeTable.put(68 ,
					new Integer[]{R.string.EPS_PRNERR_PAPER_SUPPORT_MSG , R.string.EPS_PRNERR_PAPER_SUPPORT_TITLE, 1});
			sCodeTable.put(69 ,
					new Integer[]{R.string.EPS_PRNERR_REVERSE_CD_MSG , R.string.EPS_PRNERR_REVERSE_CD_TITLE, 1});
			sCodeTable.put(70 ,
					new Integer[]{R.string.EPS_PRNERR_REVERSE_IDCARD_MSG , R.string.EPS_PRNERR_REVERSE_IDCARD_TITLE, 1});
			// 200 is the highest positive key; any larger positive code gives null.
			sCodeTable.put(200 ,
					new Integer[]{R.string.EPS_PRNERR_ANY_MSG , R.string.EPS_PRNERR_ANY_TITLE, 1});

			// Negative keys share the table with the positive ones. Several reuse
			// EPS_PRNERR_COMM2_TITLE as their second element, and −13001 and −1351 map to arrays
			// with identical contents.
			sCodeTable.put(-1300 ,
					new Integer[]{R.string.EPS_PRNERR_COMM3, R.string.EPS_PRNERR_COMM_TITLE3, 0 });
			sCodeTable.put(-1100 ,
					new Integer[]{R.string.EPS_PRNERR_COMM1, R.string.EPS_PRNERR_COMM2_TITLE, 0 });
			sCodeTable.put(-11001 ,
					new Integer[]{R.string.EPS_PRNERR_COMM4, R.string.EPS_PRNERR_COMM2_TITLE, 0 });
			sCodeTable.put(-13001 ,
					new Integer[]{R.string.EPS_PRNERR_COMM2, R.string.EPS_PRNERR_COMM2_TITLE, 0 });
			sCodeTable.put(-1351 ,
					new Integer[]{R.string.EPS_PRNERR_COMM2, R.string.EPS_PRNERR_COMM2_TITLE, 0 });
			sCodeTable.put(-11005 ,
					new Integer[]{R.string.EPS_PRNERR_COMM5, R.string.EPS_PRNERR_COMM2_TITLE, 0 });
			sCodeTable.put(-5201 ,
					new Integer[]{R.string.str_err_msg_out_of_memory_title, R.string.EPS_PRNERR_GENERAL_TITLE, 0 });
			sCodeTable.put(-11006 ,
					new Integer[]{R.string.Check_that_the_device_or_printer_is_connected_to_the_network_, R.string.Cannot_retrieve_any_information_from_the_printer_, 0 });
			sCodeTable.put(-500001 ,
					new Integer[]{R.string.EPS_PRNERR_COMM2_MSG, R.string.EPS_PRNERR_COMM2_TITLE, 0 });
		}

		/**
		 * Returns the stored array itself, not a copy, so writing into the result changes the
		 * entry for every later caller. An unknown code returns null, which callers must check
		 * before indexing. Because Hashtable holds no null values, the containsKey test gives the
		 * same result as calling get alone.
		 */
		public static Integer[] getStringId(int aCode){
			if(sCodeTable.containsKey(aCode) != true){
				return null;
			}else{
				return sCodeTable.get(aCode);
			}
		}
	}

	/**
	 * Static table from printer state to a two-element array. The element order is title first and
	 * message second, the reverse of ErrorTable's message-first arrays, so code that reads both
	 * tables must index them differently.
	 */
	class StatusTable {
		protected static Hashtable<Integer,Integer[]> sCodeTable;   //[title][msg]
		static {
			sCodeTable = new Hashtable<Integer,Integer[]>();
			// Only IDLE, PRINTING, BUSY and CANCELLING (0 to 3) are entered. ERROR and every other
			// value fall through to null in getStringId.
			sCodeTable.put(EPS_PRNST_IDLE ,
					new Integer[]{R.string.EPS_PRNST_IDLE_TITLE , R.string.EPS_PRNST_IDLE_MSG});
			sCodeTable.put(EPS_PRNST_PRINTING ,
					new Integer[]{R.string.EPS_PRNST_PRINTING_TITLE , R.string.EPS_PRNST_PRINTING_MSG});
			sCodeTable.put(EPS_PRNST_BUSY ,
					new Integer[]{R.string.EPS_PRNST_BUSY_TITLE , R.string.EPS_PRNST_BUSY_MSG});
			sCodeTable.put(EPS_PRNST_CANCELLING ,
					new Integer[]{R.string.EPS_PRNST_CANCELLING_TITLE , R.string.EPS_PRNST_CANCELLING_MSG});
		}

		/**
		 * Same contract as ErrorTable.getStringId: it returns the shared stored array or null,
		 * never a copy and never a fallback entry.
		 */
		public static Integer[] getStringId(int aCode){
			if(sCodeTable.containsKey(aCode) != true){
				return null;
			}else{
				return sCodeTable.get(aCode);
			}
		}
	}

	/**
	 * Static table keyed by ColorName ordinal. Each value holds, in order, an R.color value and
	 * two R.string values.
	 */
	class ColorTable{
		protected static Hashtable<Integer,Integer[]> mHashMap;
		static{
			mHashMap = new Hashtable<Integer,Integer[]>();
			// Keys are enum ordinals, which follow declaration order in Constants.ColorName.
			// Inserting a constant before existing ones shifts their ordinals, so any colour code
			// passed in from elsewhere must use the same numbering the enum has at run time.
			mHashMap.put( Constants.ColorName.EPS_COLOR_BLACK.ordinal() 			, new Integer[]{R.color.epson_lib_all_black               , R.string.EPS_COLOR_BLACK              , R.string.EPS_COLOR_BLACK_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_CYAN.ordinal() 			, new Integer[]{R.color.epson_lib_cyan                    , R.string.EPS_COLOR_CYAN               , R.string.EPS_COLOR_CYAN_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_MAGENTA.ordinal() 			, new Integer[]{R.color.epson_lib_magenta                 , R.string.EPS_COLOR_MAGENTA            , R.string.EPS_COLOR_MAGENTA_CON 		});
            mHashMap.put( Constants.ColorName.EPS_COLOR_YELLOW.ordinal() 			, new Integer[]{R.color.epson_lib_yellow                  , R.string.EPS_COLOR_YELLOW             , R.string.EPS_COLOR_YELLOW_CON 		});
            mHashMap.put( Constants.ColorName.EPS_COLOR_LIGHTCYAN.ordinal() 			, new Integer[]{R.color.epson_lib_lightcyan               , R.string.EPS_COLOR_LIGHTCYAN          , R.string.EPS_COLOR_LIGHTCYAN_CON 		});
            mHashMap.put( Constants.ColorName.EPS_COLOR_LIGHTMAGENTA.ordinal() 		, new Integer[]{R.color.epson_lib_lightmagenta            , R.string.EPS_COLOR_LIGHTMAGENTA       , R.string.EPS_COLOR_LIGHTMAGENTA_CON 	});
            mHashMap.put( Constants.ColorName.EPS_COLOR_LIGHTYELLOW.ordinal()	            , new Integer[]{R.color.epson_lib_lightyellow             , R.string.EPS_COLOR_LIGHTYELLOW        , R.string.EPS_COLOR_LIGHTYELLOW_CON 	});
            mHashMap.put( Constants.ColorName.EPS_COLOR_DARKYELLOW.ordinal() 		, new Integer[]{R.color.epson_lib_darkyellow              , R.string.EPS_COLOR_DARKYELLOW         , R.string.EPS_COLOR_DARKYELLOW_CON 	});
            mHashMap.put( Constants.ColorName.EPS_COLOR_LIGHTBLACK.ordinal() 		, new Integer[]{R.color.epson_lib_lightblack              , R.string.EPS_COLOR_LIGHTBLACK         , R.string.EPS_COLOR_LIGHTBLACK_CON 	});
            mHashMap.put( Constants.ColorName.EPS_COLOR_RED.ordinal() 				, new Integer[]{R.color.epson_lib_red                     , R.string.EPS_COLOR_RED                , R.string.EPS_COLOR_RED_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_VIOLET.ordinal() 			, new Integer[]{R.color.epson_lib_violet                  , R.string.EPS_COLOR_VIOLET             , R.string.EPS_COLOR_VIOLET_CON 		});
            mHashMap.put( Constants.ColorName.EPS_COLOR_MATTEBLACK.ordinal() 		, new Integer[]{R.color.epson_lib_matteblack              , R.string.EPS_COLOR_MATTEBLACK         , R.string.EPS_COLOR_MATTEBLACK_CON 	});
            mHashMap.put( Constants.ColorName.EPS_COLOR_LIGHTLIGHTBLACK.ordinal() 	, new Integer[]{R.color.epson_lib_lightlightblack         , R.string.EPS_COLOR_LIGHTLIGHTBLACK    , R.string.EPS_COLOR_LIGHTLIGHTBLACK_CON });
            mHashMap.put( Constants.ColorName.EPS_COLOR_PHOTOBLACK.ordinal() 		, new Integer[]{R.color.epson_lib_photoblack              , R.string.EPS_COLOR_PHOTOBLACK         , R.string.EPS_COLOR_PHOTOBLACK_CON 	});
            mHashMap.put( Constants.ColorName.EPS_COLOR_CLEAR.ordinal() 			, new Integer[]{R.color.epson_lib_clear                   , R.string.EPS_COLOR_CLEAR              , R.string.EPS_COLOR_CLEAR_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_GRAY.ordinal()   			, new Integer[]{R.color.epson_lib_gray                 , R.string.EPS_COLOR_GRAY            , R.string.EPS_COLOR_GRAY_CON 				});
            mHashMap.put( Constants.ColorName.EPS_COLOR_BLACK2.ordinal()   			, new Integer[]{R.color.epson_lib_black2                 , R.string.EPS_COLOR_BLACK2            , R.string.EPS_COLOR_BLACK2_CON 				});
            mHashMap.put( Constants.ColorName.EPS_COLOR_ORANGE.ordinal()   			, new Integer[]{R.color.epson_lib_orange                 , R.string.EPS_COLOR_ORANGE            , R.string.EPS_COLOR_ORANGE_CON 				});
            mHashMap.put( Constants.ColorName.EPS_COLOR_GREEN.ordinal()   			, new Integer[]{R.color.epson_lib_green                 , R.string.EPS_COLOR_GREEN            , R.string.EPS_COLOR_GREEN_CON 				});
            
            mHashMap.put( Constants.ColorName.EPS_COLOR_WHITE.ordinal()   		, new Integer[]{R.color.epson_lib_all_white                 , R.string.EPS_COLOR_WHITE            , R.string.EPS_COLOR_WHITE_CON 				});
            mHashMap.put( Constants.ColorName.EPS_COLOR_CLEAN.ordinal()   		, new Integer[]{R.color.epson_lib_clean                     , R.string.EPS_COLOR_CLEAN            , R.string.EPS_COLOR_CLEAN_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_COMPOSITE.ordinal()   	, new Integer[]{R.color.epson_lib_composite                 , R.string.EPS_COLOR_COMPOSITE        , R.string.EPS_COLOR_COMPOSITE_CON 		});
            // EPS_COLOR_BLACK1 reuses the same R.color value as EPS_COLOR_BLACK but has its own
            // two strings.
            mHashMap.put( Constants.ColorName.EPS_COLOR_BLACK1.ordinal()   		, new Integer[]{R.color.epson_lib_all_black                 , R.string.EPS_COLOR_BLACK1           , R.string.EPS_COLOR_BLACK1_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_BLUE.ordinal()   		, new Integer[]{R.color.epson_lib_blue                 , R.string.EPS_COLOR_BLUE           , R.string.EPS_COLOR_BLUE_CON 			});
            mHashMap.put( Constants.ColorName.EPS_COLOR_DEEP_BLUE.ordinal()   , new Integer[]{R.color.epson_lib_deep_blue             , R.string.EPS_COLOR_DEEP_BLUE     , R.string.EPS_COLOR_DEEP_BLUE_CON       });
            mHashMap.put( Constants.ColorName.EPS_COLOR_VIVID_MAGENTA.ordinal(),
                       new Integer[]{R.color.epson_lib_vivid_magenta        , R.string.EPS_COLOR_VIVID_MAGENTA , R.string.EPS_COLOR_VIVID_MAGENTA_CON   });
            mHashMap.put( Constants.ColorName.EPS_COLOR_VIVID_LIGHTMAGENTA.ordinal(),
            		   new Integer[]{R.color.epson_lib_vivid_lightmagenta   , R.string.EPS_COLOR_VIVID_LIGHTMAGENTA, R.string.EPS_COLOR_VIVID_LIGHTMAGENTA_CON});
            mHashMap.put( Constants.ColorName.EPS_COLOR_LIGHTGRAY.ordinal()   , new Integer[]{R.color.epson_lib_lightgray            , R.string.EPS_COLOR_LIGHTGRAY      , R.string.EPS_COLOR_LIGHTGRAY_CON       });
        }

		/**
		 * Returns the shared array for a colour code, or null. Unlike getColorNameByModel it never
		 * varies by model and never builds a new array.
		 */
		public static Integer[] getColorName(int colorCode){
			if(mHashMap.containsKey(colorCode)){
				return mHashMap.get(colorCode);
			}else{
				return null;
			}
		}
		
		/*
		 * 一部のモデルではモデルごとの名称が表示されるように上書きする事にする。 
		 */
		public static Integer[] getColorNameByModel(int colorCode, String model){
			// Starts from the shared array and replaces it with a new one only for the listed
			// model strings and colours, so the static table itself is never modified. model is
			// dereferenced only after the colour is found: a null model then throws
			// NullPointerException, while an unknown colour returns null without reading model.
			if(mHashMap.containsKey(colorCode)){
				Integer[] nameResIds = mHashMap.get(colorCode);
				// These are exact, case-sensitive String.equals matches. Any other model string,
				// including a different spelling of the same name, gets the shared array
				// unchanged.
				if( model.equals("SC-PX1V") || model.equals("SC-PX1VL") ){
					if(colorCode == Constants.ColorName.EPS_COLOR_PHOTOBLACK.ordinal()){
						// The first element changes to the same R.color value EPS_COLOR_BLACK
						// uses, and the third to a suffixed string. The second stays
						// EPS_COLOR_PHOTOBLACK.
						nameResIds= new Integer[]{R.color.epson_lib_all_black    , R.string.EPS_COLOR_PHOTOBLACK        , R.string.EPS_COLOR_PHOTOBLACK_CON_BK};
					}
				}else if(model.equals("SC-P700 Series") || model.equals("SC-P900 Series") ){
					// This pair of models overrides two colours, photo black and matte black, each
					// with its own suffixed third string and the black R.color value. Other
					// colours return the shared array.
					if(colorCode == Constants.ColorName.EPS_COLOR_PHOTOBLACK.ordinal()){
						nameResIds= new Integer[]{R.color.epson_lib_all_black    , R.string.EPS_COLOR_PHOTOBLACK        , R.string.EPS_COLOR_PHOTOBLACK_CON_PK};
					}else if(colorCode == Constants.ColorName.EPS_COLOR_MATTEBLACK.ordinal()){
						nameResIds= new Integer[]{R.color.epson_lib_all_black         , R.string.EPS_COLOR_MATTEBLACK         , R.string.EPS_COLOR_MATTEBLACK_CON_MK};
					}
				}
				// Either the shared array or a new one built above; the caller cannot tell which,
				// so writing into the result may change the static table.
				return nameResIds;
			}else{
				return null;
			}
		}
	}

	//サブスクリプション状態テーブル
	class ISubsStatusCode extends AbstractInfo{
		/**
		 * Each constructor call builds a new table. Keys come from getCode() rather than
		 * ordinal(), so they follow the codes Constants.ISubsStatusCode assigns, not declaration
		 * order. If two constants returned the same code, the later put would overwrite the
		 * earlier one.
		 */
		public ISubsStatusCode(){
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_NORMAL.getCode() 	 							, R.string.EPS_ISUBS_CODE_NORMAL);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_LEASE.getCode() 	 							, R.string.EPS_ISUBS_CODE_LEASE);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_OWNED.getCode() 	 							, R.string.EPS_ISUBS_CODE_OWNED);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_LEASE_NW_ERROR.getCode() 	 					, R.string.EPS_ISUBS_CODE_LEASE_NW_ERROR);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_LEASE_NOT_CONTRACTED.getCode() 	 			, R.string.EPS_ISUBS_CODE_LEASE_NOT_CONTRACTED);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_LEASE_UNPAID.getCode() 	 					, R.string.EPS_ISUBS_CODE_LEASE_UNPAID);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_LEASE_NOT_REGISTERED.getCode() 	 			, R.string.EPS_ISUBS_CODE_LEASE_NOT_REGISTERED);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_AFTER_POWER_ON.getCode() 	 					, R.string.EPS_ISUBS_CODE_AFTER_POWER_ON);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_WAITING_REBOOT_FOR_NORMAL.getCode() 			, R.string.EPS_ISUBS_CODE_WAITING_REBOOT_FOR_NORMAL);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_LEASE_GRACE_PERIOD.getCode() 	 			, R.string.EPS_ISUBS_CODE_LEASE_GRACE_PERIOD);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_OWNED_NW_ERROR.getCode() 	 					, R.string.EPS_ISUBS_CODE_OWNED_NW_ERROR);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_OWNED_NOT_CONTRACTED.getCode() 	 			, R.string.EPS_ISUBS_CODE_OWNED_NOT_CONTRACTED);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_OWNED_NOT_REGISTERED.getCode() 	 			, R.string.EPS_ISUBS_CODE_OWNED_NOT_REGISTERED);
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_OWNED_UNPAID.getCode() 	 					, R.string.EPS_ISUBS_CODE_OWNED_UNPAID);
			// Fifteen entries in all. A status code outside them goes through getStringId's
			// fallback chain, and getID returns −1 for it.
			sCodeTable.put( Constants.ISubsStatusCode.EPS_ISUBS_CODE_WAITING_REBOOT_FOR_OWNED.getCode() 			, R.string.EPS_ISUBS_CODE_WAITING_REBOOT_FOR_OWNED);
		}
	}

	//プラン情報テーブル
	class ISubsPlanCode extends AbstractInfo{
		/**
		 * Four plan codes only. What getStringId returns for an unknown plan code depends on
		 * whether one of these getCode values is 0 or 1, because those are the only keys the
		 * fallback tries.
		 */
		public ISubsPlanCode(){
			sCodeTable.put( Constants.ISubsPlanCode.EPS_ISUBS_PLAN_NORMAL.getCode() 	 							, R.string.EPS_ISUBS_PLAN_NORMAL);
			sCodeTable.put( Constants.ISubsPlanCode.EPS_ISUBS_PLAN_READYINK2.getCode() 	 							, R.string.EPS_ISUBS_PLAN_READYINK2);
			sCodeTable.put( Constants.ISubsPlanCode.EPS_ISUBS_PLAN_UNLIMITED_LEASE.getCode() 	 					, R.string.EPS_ISUBS_PLAN_UNLIMITED_LEASE);
			sCodeTable.put( Constants.ISubsPlanCode.EPS_ISUBS_PLAN_UNLIMITED_OWNED.getCode() 	 					, R.string.EPS_ISUBS_PLAN_UNLIMITED_OWNED);
		}
	}

	//シャープネステーブル
	class SharpnessState extends AbstractInfo{
		/**
		 * Codes 0 and 1 only. Any other code resolves through getStringId's fallback to the entry
		 * for 0, EPS_SHARPNESS_OFF, while getID reports it as −1.
		 */
		public SharpnessState(){
			sCodeTable.put( 0 												, R.string.EPS_SHARPNESS_OFF);
			sCodeTable.put( 1 												, R.string.EPS_SHARPNESS_ON);
		}
	}

	//自動画質補正テーブル
	class ApfState extends AbstractInfo{
		/**
		 * 0 maps to EPS_APF_OFF and 1 to EPS_APF_ON, so an unknown code resolves to the off entry
		 * through the code-0 fallback.
		 */
		public ApfState(){
			sCodeTable.put( 0 												, R.string.EPS_APF_OFF);
			sCodeTable.put( 1 												, R.string.EPS_APF_ON);
		}
	}

	//給紙方向テーブル
	class FeedDirection extends AbstractInfo{
		/**
		 * An unknown direction code resolves to the portrait entry under 0 when read through
		 * getStringId.
		 */
		public FeedDirection(){
			sCodeTable.put( 0 							, R.string.EPS_FEEDDIR_PORTRAIT);
			sCodeTable.put( 1 						, R.string.EPS_FEEDDIR_LANDSCAPE);
		}
	}

	//両面印刷テーブル
	class Duplex extends AbstractInfo{
		/**
		 * Three codes. getStringId(5) returns the EPS_DUPLEX_NONE value through the code-0
		 * fallback, while getID(5) returns −1.
		 */
		public Duplex(){
			sCodeTable.put( 0 	 							, R.string.EPS_DUPLEX_NONE);
			sCodeTable.put( 1								, R.string.EPS_DUPLEX_LONG);
			sCodeTable.put( 2	 							, R.string.EPS_DUPLEX_SHORT);
		}
	}

	//カラーテーブル
	class Color extends AbstractInfo{
		/**
		 * 0 is colour and 1 is monochrome, so an unknown code reads as colour through
		 * getStringId's fallback.
		 */
		public Color(){
			sCodeTable.put( 0 				, R.string.EPS_CM_COLOR);
			sCodeTable.put( 1 			, R.string.EPS_CM_MONOCHROME);
		}
	}

	//拡張エンハンステーブル
	class PhotoeEhance extends AbstractInfo{
		/**
		 * The mapping runs opposite to ApfState: here 0 gives EPS_APF_ON and 1 gives EPS_APF_OFF.
		 * The same code therefore reads differently depending on which table resolves it, and an
		 * unknown code falls back to EPS_APF_ON.
		 */
		public PhotoeEhance(){
			sCodeTable.put( 0 					, R.string.EPS_APF_ON);
			sCodeTable.put( 1 					, R.string.EPS_APF_OFF);
		}
	}

	//日付印字テーブル
	class PrintDate extends AbstractInfo{
		/**
		 * 0 maps to R.string.Off and 1 to 3 to the three date types. Unknown codes fall back to
		 * Off.
		 */
		public PrintDate(){
			sCodeTable.put( 0 				, R.string.Off);
			sCodeTable.put( 1 			, R.string.EPS_PD_DATETYPE1);
			sCodeTable.put( 2 			, R.string.EPS_PD_DATETYPE2);
			sCodeTable.put( 3 			, R.string.EPS_PD_DATETYPE3);
		}
	}

	//給紙元テーブル
	class PaperSource extends AbstractInfo{
		/**
		 * Keys are single bits from 1 to 32768, so a value with more than one bit set, such as 3,
		 * has no entry. There is no key 0, so getStringId(3) takes the NullPointerException path
		 * and returns the value stored under 1. getID(3) returns −1 and exposes the miss.
		 */
		public PaperSource(){
			sCodeTable.put( 1 					, R.string.EPS_MPID_REAR);
			sCodeTable.put( 2 				, R.string.EPS_MPID_FRONT1);
			sCodeTable.put( 4 				, R.string.EPS_MPID_FRONT2);
			sCodeTable.put( 32 				, R.string.EPS_MPID_FRONT3);
			sCodeTable.put( 64 				, R.string.EPS_MPID_FRONT4);
			sCodeTable.put( 4096 				, R.string.EPS_MPID_FRONT5);
			sCodeTable.put( 8 				, R.string.EPS_MPID_CDTRAY);
			sCodeTable.put( 32768 				, R.string.EPS_MPID_MPTRAY);
			sCodeTable.put( 16 			, R.string.EPS_MPID_REARMANUAL);
			sCodeTable.put( 512 				, R.string.EPS_MPID_MANUAL2);
			sCodeTable.put( 256 					, R.string.EPS_MPID_ROLL);
			sCodeTable.put( 1024 				, R.string.EPS_MPID_MPTRAY_IJ);
			sCodeTable.put( 2048 				, R.string.EPS_MPID_HIGHCAP);
			sCodeTable.put( 128 					, R.string.EPS_MPID_AUTO);
		}
	}

	//品質テーブル
	class Quality extends AbstractInfo{
		/**
		 * Keys 1, 2, 4 and 128, with no key 0. Every unknown code, including 0, resolves through
		 * the catch path to the draft entry under 1.
		 */
		public Quality(){
			sCodeTable.put( 1 				, R.string.EPS_MQID_DRAFT);
			sCodeTable.put( 2 				, R.string.EPS_MQID_NORMAL);
			sCodeTable.put( 4 					, R.string.EPS_MQID_HIGH);
			sCodeTable.put( 128 			, R.string.EPS_MQID_BEST_PLAIN);
		}
	}

	//レイアウトテーブル
	class Layout extends AbstractInfo{
		/**
		 * Keys 1 and 2 are the same layout values PaperSize_constants tests for borderless and
		 * bordered layouts, and 0 and 4 are added. An unknown code resolves to the entry under 0.
		 */
		public Layout(){
			sCodeTable.put( 0 									, R.string.EPS_MLID_CUSTOM);
			sCodeTable.put( 1 								, R.string.EPS_MLID_BORDERLESS);
			sCodeTable.put( 2 									, R.string.EPS_MLID_BORDERS);
			sCodeTable.put( 4 								, R.string.EPS_MLID_CDLABEL);
		}
	}

	//用紙種類テーブル
	class PaperType extends AbstractInfo{
		public PaperType(){
			// Keys are MediaName getCode values, not ordinals. Which entry an unknown code falls
			// back to through getStringId depends on whether any of these codes is 0 or 1.
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLAIN.getCode()  	 				, R.string.EPS_MTID_PLAIN);
			sCodeTable.put( Constants.MediaName.EPS_MTID_IRON.getCode()   	 				, R.string.EPS_MTID_IRON);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOINKJET.getCode()  	 			, R.string.EPS_MTID_PHOTOINKJET);
			sCodeTable.put( Constants.MediaName.EPS_MTID_MATTE.getCode()  	 				, R.string.EPS_MTID_MATTE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTO.getCode()  	 				, R.string.EPS_MTID_PHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_MINIPHOTO.getCode()  	 			, R.string.EPS_MTID_MINIPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PGPHOTO.getCode()  	 				, R.string.EPS_MTID_PGPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PSPHOTO.getCode()  	 				, R.string.EPS_MTID_PSPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLPHOTO.getCode()  	 				, R.string.EPS_MTID_PLPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_ARCHMATTE.getCode()  	 			, R.string.EPS_MTID_ARCHMATTE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_WATERCOLOR.getCode()  	 			, R.string.EPS_MTID_WATERCOLOR);
			sCodeTable.put( Constants.MediaName.EPS_MTID_ECOPHOTO.getCode()  	 				, R.string.EPS_MTID_ECOPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_VELVETFINEART.getCode()  	 		, R.string.EPS_MTID_VELVETFINEART);
			sCodeTable.put( Constants.MediaName.EPS_MTID_HAGAKIRECL.getCode()  	 			, R.string.EPS_MTID_HAGAKIRECL);
			sCodeTable.put( Constants.MediaName.EPS_MTID_HAGAKIINKJET.getCode()  	 			, R.string.EPS_MTID_HAGAKIINKJET);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOINKJET2.getCode()  	 			, R.string.EPS_MTID_PHOTOINKJET2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_MATTEMEISHI.getCode()  	 			, R.string.EPS_MTID_MATTEMEISHI);
			sCodeTable.put( Constants.MediaName.EPS_MTID_HAGAKIATENA.getCode()  	 			, R.string.EPS_MTID_HAGAKIATENA);
			sCodeTable.put( Constants.MediaName.EPS_MTID_ENVELOPE.getCode()  	 	 			, R.string.EPS_MTID_ENVELOPE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLATINA.getCode()  	 	 			, R.string.EPS_MTID_PLATINA);
			sCodeTable.put( Constants.MediaName.EPS_MTID_ULTRASMOOTH.getCode()  	 			, R.string.EPS_MTID_ULTRASMOOTH);
			sCodeTable.put( Constants.MediaName.EPS_MTID_SFHAGAKI.getCode()  	 				, R.string.EPS_MTID_SFHAGAKI);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOSTD.getCode()  	 				, R.string.EPS_MTID_PHOTOSTD);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GLOSSYHAGAKI.getCode()  	 			, R.string.EPS_MTID_GLOSSYHAGAKI);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GLOSSYPHOTO.getCode()  	 			, R.string.EPS_MTID_GLOSSYPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GLOSSYCAST.getCode()  	 			, R.string.EPS_MTID_GLOSSYCAST);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THICKPAPER.getCode()  	 			, R.string.EPS_MTID_THICKPAPER);
			sCodeTable.put( Constants.MediaName.EPS_MTID_BSMATTE_DS.getCode()  	 			, R.string.EPS_MTID_BSMATTE_DS);
			sCodeTable.put( Constants.MediaName.EPS_MTID_3D.getCode()  	 					, R.string.EPS_MTID_3D);
			sCodeTable.put( Constants.MediaName.EPS_MTID_LCPP.getCode()  	 					, R.string.EPS_MTID_LCPP);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PREPRINTED.getCode()  	 			, R.string.EPS_MTID_PREPRINTED);
			sCodeTable.put( Constants.MediaName.EPS_MTID_LETTERHEAD.getCode()   	 			, R.string.EPS_MTID_LETTERHEAD);
			sCodeTable.put( Constants.MediaName.EPS_MTID_RECYCLED.getCode()    	 			, R.string.EPS_MTID_RECYCLED);
			sCodeTable.put( Constants.MediaName.EPS_MTID_COLOR.getCode()    	 				, R.string.EPS_MTID_COLOR);
			sCodeTable.put( Constants.MediaName.EPS_MTID_BUSINESS_PLAIN.getCode()    	 		, R.string.EPS_MTID_BUSINESS_PLAIN);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLAIN_ROLL_STICKER.getCode()    	 	, R.string.EPS_MTID_PLAIN_ROLL_STICKER);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GROSSY_ROLL_STICKER.getCode()    	, R.string.EPS_MTID_GROSSY_ROLL_STICKER);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLAIN1.getCode()    	 				, R.string.EPS_MTID_PLAIN1);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLAIN2.getCode()    	 				, R.string.EPS_MTID_PLAIN2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THICKPAPER1.getCode()    	 		, R.string.EPS_MTID_THICKPAPER1);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THICKPAPER2.getCode()    	 		, R.string.EPS_MTID_THICKPAPER2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THICKPAPER3.getCode()    	 		, R.string.EPS_MTID_THICKPAPER3);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THICKPAPER4.getCode()    	 		, R.string.EPS_MTID_THICKPAPER4);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THINPAPER1.getCode()    	 			, R.string.EPS_MTID_THINPAPER1);
			sCodeTable.put( Constants.MediaName.EPS_MTID_HIGH_QUALITY_PLAIN.getCode()    	 	, R.string.EPS_MTID_HIGH_QUALITY_PLAIN);
			sCodeTable.put( Constants.MediaName.EPS_MTID_BS_HALFGLOSSY_DS.getCode()    	 	, R.string.EPS_MTID_BS_HALFGLOSSY_DS);
			sCodeTable.put( Constants.MediaName.EPS_MTID_THICKPAPER5.getCode()    	 		, R.string.EPS_MTID_THICKPAPER5);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOINKJET_DS.getCode()  	 		, R.string.EPS_MTID_PHOTOINKJET_DS);
			sCodeTable.put( Constants.MediaName.EPS_MTID_TRANSPARENCY.getCode()  	 			, R.string.EPS_MTID_TRANSPARENCY);
			sCodeTable.put( Constants.MediaName.EPS_MTID_SPECIAL.getCode()  	 				, R.string.EPS_MTID_SPECIAL);
			sCodeTable.put( Constants.MediaName.EPS_MTID_UNSPECIFIED.getCode()  	 			, R.string.EPS_MTID_UNSPECIFIED);
			sCodeTable.put( Constants.MediaName.EPS_MTID_SEMI_THICK.getCode()  	 			, R.string.EPS_MTID_SEMI_THICK);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GLOSS_DS1.getCode()  	 			, R.string.EPS_MTID_GLOSS_DS1);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GLOSS_DS2.getCode()  	 			, R.string.EPS_MTID_GLOSS_DS2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_LUSTER_DS1.getCode()  	 			, R.string.EPS_MTID_LUSTER_DS1);
			sCodeTable.put( Constants.MediaName.EPS_MTID_LUSTER_DS2.getCode()  	 			, R.string.EPS_MTID_LUSTER_DS2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_GROSS_SS1_ROLL.getCode()  	 		, R.string.EPS_MTID_GROSS_SS1_ROLL);
			sCodeTable.put( Constants.MediaName.EPS_MTID_LUSTER_SS1_ROLL.getCode()  	 		, R.string.EPS_MTID_LUSTER_SS1_ROLL);
			sCodeTable.put( Constants.MediaName.EPS_MTID_MATTE_ROLL.getCode()  	 			, R.string.EPS_MTID_MATTE_ROLL);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PGPHOTO_DS.getCode()  	 			, R.string.EPS_MTID_PGPHOTO_DS);
			sCodeTable.put( Constants.MediaName.EPS_MTID_CDDVD.getCode()  	 				, R.string.EPS_MTID_CDDVD);
			sCodeTable.put( Constants.MediaName.EPS_MTID_CDDVDHIGH.getCode()  	 			, R.string.EPS_MTID_CDDVDHIGH);
			sCodeTable.put( Constants.MediaName.EPS_MTID_CARDSTOCK_PLAIN.getCode()  	 		, R.string.EPS_MTID_CARDSTOCK_PLAIN);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOPAPER_MATTE.getCode()  	 		, R.string.EPS_MTID_PHOTOPAPER_MATTE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOPAPER_GLOSSY.getCode()  	 	, R.string.EPS_MTID_PHOTOPAPER_GLOSSY);
			sCodeTable.put( Constants.MediaName.EPS_MTID_CARDSTOCK_COATED.getCode()  	 		, R.string.EPS_MTID_CARDSTOCK_COATED);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PSPHOTO_DS.getCode()  	 			, R.string.EPS_MTID_PSPHOTO_DS);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PVC_IDCARD.getCode()  	 			, R.string.EPS_MTID_PVC_IDCARD);
			sCodeTable.put( Constants.MediaName.EPS_MTID_SW_MATTE.getCode()  	 				, R.string.EPS_MTID_SW_MATTE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_DW_MATTE.getCode()  	 				, R.string.EPS_MTID_DW_MATTE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PGPHOTO2.getCode()  	 				, R.string.EPS_MTID_PGPHOTO2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PSPHOTO2.getCode()  	 				, R.string.EPS_MTID_PSPHOTO2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLPHOTO2.getCode()  	 				, R.string.EPS_MTID_PLPHOTO2);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PGPHOTO3.getCode()  	 				, R.string.EPS_MTID_PGPHOTO3);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLOOFING_WHITE_MAT.getCode()  	 	, R.string.EPS_MTID_PLOOFING_WHITE_MAT);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PSMPHOTO.getCode()  	 				, R.string.EPS_MTID_PSMPHOTO);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PHOTOGROSS.getCode()  	 			, R.string.EPS_MTID_PHOTOGROSS);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLAIN_THICK.getCode()  	 			, R.string.EPS_MTID_PLAIN_THICK);
			sCodeTable.put( Constants.MediaName.EPS_MTID_PLAIN_THIN.getCode()  	 			, R.string.EPS_MTID_PLAIN_THIN);
			sCodeTable.put( Constants.MediaName.EPS_MTID_BARYTA.getCode()  	 				, R.string.EPS_MTID_BARYTA);
			sCodeTable.put( Constants.MediaName.EPS_MTID_COATED.getCode()  	 				, R.string.EPS_MTID_COATED);
			sCodeTable.put( Constants.MediaName.EPS_MTID_EN_MATTE.getCode()  	 				, R.string.EPS_MTID_EN_MATTE);
			sCodeTable.put( Constants.MediaName.EPS_MTID_LABEL.getCode()  	 	 			, R.string.EPS_MTID_LABEL);
			sCodeTable.put( Constants.MediaName.EPS_MTID_AUTO_PLAIN.getCode()  	 	 		, R.string.EPS_MTID_AUTO_PLAIN);
		}
	}

	//用紙サイズテーブル
	class PaperSize extends AbstractInfo{
		public PaperSize(){
			// Keys are PaperName getCode values mapped to R.string values. This table holds names
			// only; geometry lives in the AbstractInfo_size tables.
			sCodeTable.put( Constants.PaperName.EPS_MSID_A4.getCode() 					, R.string.EPS_MSID_A4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_LETTER.getCode() 				, R.string.EPS_MSID_LETTER);
			sCodeTable.put( Constants.PaperName.EPS_MSID_LEGAL.getCode() 				, R.string.EPS_MSID_LEGAL);
			sCodeTable.put( Constants.PaperName.EPS_MSID_A5.getCode() 					, R.string.EPS_MSID_A5);
			sCodeTable.put( Constants.PaperName.EPS_MSID_A6.getCode() 					, R.string.EPS_MSID_A6);
			sCodeTable.put( Constants.PaperName.EPS_MSID_B5.getCode() 					, R.string.EPS_MSID_B5);
			sCodeTable.put( Constants.PaperName.EPS_MSID_EXECUTIVE.getCode() 			, R.string.EPS_MSID_EXECUTIVE);
			sCodeTable.put( Constants.PaperName.EPS_MSID_HALFLETTER.getCode() 			, R.string.EPS_MSID_HALFLETTER);
			sCodeTable.put( Constants.PaperName.EPS_MSID_PANORAMIC.getCode() 			, R.string.EPS_MSID_PANORAMIC);
			sCodeTable.put( Constants.PaperName.EPS_MSID_TRIM_4X6.getCode() 			, R.string.EPS_MSID_TRIM_4X6);

			sCodeTable.put( Constants.PaperName.EPS_MSID_4X6.getCode() 					, R.string.EPS_MSID_4X6);
			sCodeTable.put( Constants.PaperName.EPS_MSID_5X8.getCode() 					, R.string.EPS_MSID_5X8);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8X10.getCode() 				, R.string.EPS_MSID_8X10);
			sCodeTable.put( Constants.PaperName.EPS_MSID_10X15.getCode() 				, R.string.EPS_MSID_10X15);
			sCodeTable.put( Constants.PaperName.EPS_MSID_200X300.getCode() 				, R.string.EPS_MSID_200X300);
			sCodeTable.put( Constants.PaperName.EPS_MSID_L.getCode() 					, R.string.EPS_MSID_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_POSTCARD.getCode() 			, R.string.EPS_MSID_POSTCARD);
			sCodeTable.put( Constants.PaperName.EPS_MSID_DBLPOSTCARD.getCode() 			, R.string.EPS_MSID_DBLPOSTCARD);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_10_L.getCode() 			, R.string.EPS_MSID_ENV_10_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C6_L.getCode() 			, R.string.EPS_MSID_ENV_C6_L);

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_DL_L.getCode() 			, R.string.EPS_MSID_ENV_DL_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_NEWEVN_L.getCode() 			, R.string.EPS_MSID_NEWEVN_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_CHOKEI_3.getCode() 			, R.string.EPS_MSID_CHOKEI_3);
			sCodeTable.put( Constants.PaperName.EPS_MSID_CHOKEI_4.getCode() 			, R.string.EPS_MSID_CHOKEI_4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_1.getCode() 				, R.string.EPS_MSID_YOKEI_1);
			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_2.getCode() 				, R.string.EPS_MSID_YOKEI_2);
			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_3.getCode() 				, R.string.EPS_MSID_YOKEI_3);
			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_4.getCode() 				, R.string.EPS_MSID_YOKEI_4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_2L.getCode() 					, R.string.EPS_MSID_2L);

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_10_P.getCode() 			, R.string.EPS_MSID_ENV_10_P);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C6_P.getCode() 			, R.string.EPS_MSID_ENV_C6_P);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_DL_P.getCode() 			, R.string.EPS_MSID_ENV_DL_P);
			sCodeTable.put( Constants.PaperName.EPS_MSID_NEWENV_P.getCode() 			, R.string.EPS_MSID_NEWENV_P);
			sCodeTable.put( Constants.PaperName.EPS_MSID_MEISHI.getCode() 				, R.string.EPS_MSID_MEISHI);
			sCodeTable.put( Constants.PaperName.EPS_MSID_BUZCARD_89X50.getCode() 		, R.string.EPS_MSID_BUZCARD_89X50);
			sCodeTable.put( Constants.PaperName.EPS_MSID_CARD_54X86.getCode() 			, R.string.EPS_MSID_CARD_54X86);
			sCodeTable.put( Constants.PaperName.EPS_MSID_BUZCARD_55X91.getCode() 		, R.string.EPS_MSID_BUZCARD_55X91);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ALBUM_L.getCode() 				, R.string.EPS_MSID_ALBUM_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ALBUM_A5.getCode() 			, R.string.EPS_MSID_ALBUM_A5);

			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_L_L.getCode() 			, R.string.EPS_MSID_PALBUM_L_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_2L.getCode() 			, R.string.EPS_MSID_PALBUM_2L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_A5_L.getCode() 			, R.string.EPS_MSID_PALBUM_A5_L);
			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_A4.getCode() 			, R.string.EPS_MSID_PALBUM_A4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_HIVISION.getCode() 			, R.string.EPS_MSID_HIVISION);
			sCodeTable.put( Constants.PaperName.EPS_MSID_KAKU_2.getCode() 				, R.string.EPS_MSID_KAKU_2);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C4_P.getCode() 			, R.string.EPS_MSID_ENV_C4_P);
			sCodeTable.put( Constants.PaperName.EPS_MSID_B6.getCode() 					, R.string.EPS_MSID_B6);
			sCodeTable.put( Constants.PaperName.EPS_MSID_KAKU_20.getCode() 				, R.string.EPS_MSID_KAKU_20);


			sCodeTable.put( Constants.PaperName.EPS_MSID_A5_24HOLE.getCode() 				, R.string.EPS_MSID_A5_24HOLE);
			sCodeTable.put( Constants.PaperName.EPS_MSID_CHOKEI_40.getCode() 				, R.string.EPS_MSID_CHOKEI_40);
			sCodeTable.put( Constants.PaperName.EPS_MSID_QUADRAPLEPOSTCARD.getCode() 				, R.string.EPS_MSID_QUADRAPLEPOSTCARD);
			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_0.getCode() 				, R.string.EPS_MSID_YOKEI_0);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C5_P.getCode() 				, R.string.EPS_MSID_ENV_C5_P);
			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_6.getCode() 				, R.string.EPS_MSID_YOKEI_6);
			sCodeTable.put( Constants.PaperName.EPS_MSID_MEXICO_OFICIO.getCode() 				, R.string.EPS_MSID_MEXICO_OFICIO);
			sCodeTable.put( Constants.PaperName.EPS_MSID_OFICIO9.getCode() 				, R.string.EPS_MSID_OFICIO9);
			sCodeTable.put( Constants.PaperName.EPS_MSID_INDIAN_LEGAL.getCode() 				, R.string.EPS_MSID_INDIAN_LEGAL);


			sCodeTable.put( Constants.PaperName.EPS_MSID_A3NOBI.getCode() 				, R.string.EPS_MSID_A3NOBI);
			sCodeTable.put( Constants.PaperName.EPS_MSID_A3.getCode() 					, R.string.EPS_MSID_A3);
			sCodeTable.put( Constants.PaperName.EPS_MSID_B4.getCode() 					, R.string.EPS_MSID_B4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_USB.getCode() 					, R.string.EPS_MSID_USB);
			sCodeTable.put( Constants.PaperName.EPS_MSID_11X14.getCode() 				, R.string.EPS_MSID_11X14);
			sCodeTable.put( Constants.PaperName.EPS_MSID_B3.getCode() 					, R.string.EPS_MSID_B3);
			sCodeTable.put( Constants.PaperName.EPS_MSID_A2.getCode() 					, R.string.EPS_MSID_A2);
			sCodeTable.put( Constants.PaperName.EPS_MSID_USC.getCode() 					, R.string.EPS_MSID_USC);
			sCodeTable.put( Constants.PaperName.EPS_MSID_10X12.getCode() 				, R.string.EPS_MSID_10X12);
			sCodeTable.put( Constants.PaperName.EPS_MSID_12X12.getCode() 				, R.string.EPS_MSID_12X12);

			sCodeTable.put( Constants.PaperName.EPS_MSID_SP1.getCode() 				, R.string.EPS_MSID_SP1);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SP2.getCode() 				, R.string.EPS_MSID_SP2);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SP3.getCode() 				, R.string.EPS_MSID_SP3);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SP4.getCode() 				, R.string.EPS_MSID_SP4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SP5.getCode() 				, R.string.EPS_MSID_SP5);
			sCodeTable.put( Constants.PaperName.EPS_MSID_16K.getCode() 				, R.string.EPS_MSID_16K);

			sCodeTable.put( Constants.PaperName.EPS_MSID_8K.getCode() 				, R.string.EPS_MSID_8K);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SRA3.getCode() 				, R.string.EPS_MSID_SRA3);
			sCodeTable.put( Constants.PaperName.EPS_MSID_12X18.getCode() 				, R.string.EPS_MSID_12X18);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8_5X13.getCode() 				, R.string.EPS_MSID_8_5X13);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SQUARE_8_27.getCode() 				, R.string.EPS_MSID_SQUARE_8_27);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SQUARE_5.getCode() 				, R.string.EPS_MSID_SQUARE_5);
			// EPS_MSID_USER also appears in PaperSizeType, with EPS_MTID_PGPHOTO as its default
			// media code.
			sCodeTable.put( Constants.PaperName.EPS_MSID_USER.getCode() 				, R.string.EPS_MSID_USER);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8X10_5.getCode() 				, R.string.EPS_MSID_8X10_5);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8_27X13.getCode() 				, R.string.EPS_MSID_8_27X13);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_B5_P.getCode() 				, R.string.EPS_MSID_ENV_B5_P);


			sCodeTable.put( Constants.PaperName.EPS_MSID_BANNER.getCode() 				, R.string.EPS_MSID_BANNER);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SQUARE_3_5.getCode() 			, R.string.EPS_MSID_SQUARE_3_5);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8X12.getCode() 				    , R.string.EPS_MSID_8X12);
			sCodeTable.put( Constants.PaperName.EPS_MSID_SQUARE_6.getCode() 				, R.string.EPS_MSID_SQUARE_6);
			sCodeTable.put( Constants.PaperName.EPS_MSID_4X8.getCode() 				        , R.string.EPS_MSID_4X8);
			sCodeTable.put( Constants.PaperName.EPS_MSID_7X10.getCode() 			        , R.string.EPS_MSID_7X10);
			sCodeTable.put( Constants.PaperName.EPS_MSID_3_5X2.getCode() 				    , R.string.EPS_MSID_3_5X2);
			sCodeTable.put( Constants.PaperName.EPS_MSID_6X2.getCode() 				        , R.string.EPS_MSID_6X2);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8X5.getCode() 				        , R.string.EPS_MSID_8X5);
			sCodeTable.put( Constants.PaperName.EPS_MSID_6X4.getCode() 				        , R.string.EPS_MSID_6X4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_8X4.getCode() 				        , R.string.EPS_MSID_8X4);
			sCodeTable.put( Constants.PaperName.EPS_MSID_HALFCUT.getCode() 				    , R.string.EPS_MSID_HALFCUT);
			sCodeTable.put( Constants.PaperName.EPS_MSID_16X20.getCode() 				    , R.string.EPS_MSID_16X20);
			sCodeTable.put( Constants.PaperName.EPS_MSID_17X24.getCode() 				    , R.string.EPS_MSID_17X24);
			sCodeTable.put( Constants.PaperName.EPS_MSID_30X40CM.getCode() 				    , R.string.EPS_MSID_30X40CM);
			sCodeTable.put( Constants.PaperName.EPS_MSID_40X60CM.getCode() 				    , R.string.EPS_MSID_40X60CM);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ARCH_A.getCode() 				    , R.string.EPS_MSID_ARCH_A);
			sCodeTable.put( Constants.PaperName.EPS_MSID_ARCH_B.getCode() 				    , R.string.EPS_MSID_ARCH_B);
			sCodeTable.put( Constants.PaperName.EPS_MSID_A3WNOBI.getCode() 				    , R.string.EPS_MSID_A3WNOBI);
		}
	}

	//用紙サイズごとの既定の用紙種類テーブル
	class PaperSizeType extends AbstractInfo{
		public PaperSizeType(){
			// Values here are MediaName codes, not R.string values. getID reports a miss as −1,
			// whereas getStringId on an unknown size returns whatever is stored under key 0 or 1,
			// which is another size's media code. A4, LETTER, LEGAL and USB map to EPS_MTID_PLAIN
			// and every other listed size maps to EPS_MTID_PGPHOTO.
			sCodeTable.put( Constants.PaperName.EPS_MSID_A4.getCode(), Constants.MediaName.EPS_MTID_PLAIN.getCode() );
            sCodeTable.put( Constants.PaperName.EPS_MSID_LETTER.getCode(), Constants.MediaName.EPS_MTID_PLAIN.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_LEGAL.getCode(), Constants.MediaName.EPS_MTID_PLAIN.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_A5.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_A6.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_B5.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_EXECUTIVE.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_HALFLETTER.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_PANORAMIC.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_TRIM_4X6.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_4X6.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_5X8.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_8X10.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_10X15.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_200X300.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_POSTCARD.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_DBLPOSTCARD.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_10_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C6_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_DL_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_NEWEVN_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_CHOKEI_3.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_CHOKEI_4.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_1.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_2.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_3.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_YOKEI_4.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_2L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_10_P.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C6_P.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_DL_P.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_NEWENV_P.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_MEISHI.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_BUZCARD_89X50.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_CARD_54X86.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_BUZCARD_55X91.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ALBUM_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ALBUM_A5.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_L_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_2L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_A5_L.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_PALBUM_A4.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_HIVISION.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_KAKU_2.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_ENV_C4_P.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_B6.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_KAKU_20.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_A3NOBI.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_A3.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_B4.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			// USB is the fourth and last size mapped to plain, after A4, LETTER and LEGAL.
			sCodeTable.put( Constants.PaperName.EPS_MSID_USB.getCode(), Constants.MediaName.EPS_MTID_PLAIN.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_11X14.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_B3.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_A2.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_USC.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_10X12.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_12X12.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_USER.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_BANNER.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_SQUARE_3_5.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_8X12.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_SQUARE_6.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			sCodeTable.put( Constants.PaperName.EPS_MSID_4X8.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_7X10.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_3_5X2.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_6X2.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_8X5.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_6X4.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_8X4.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );

			sCodeTable.put( Constants.PaperName.EPS_MSID_HALFCUT.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );


			// This is the last entry. Sizes that PaperSize names but this table omits, such as
			// EPS_MSID_SRA3, EPS_MSID_17X24 or EPS_MSID_A3WNOBI, get −1 from getID.
			sCodeTable.put( Constants.PaperName.EPS_MSID_16X20.getCode(), Constants.MediaName.EPS_MTID_PGPHOTO.getCode() );
		}
	}
	
}
