/*
 * Virtual-account registration sent to the bank: the kib Common fields plus the account data.
 */
package solledor.telgm.kib.bean;

import solledor.common.telgm.kib.bean.Common;

/**
 * Holds the registration fields as public strings, each with a getter and setter that read and
 * write the same field, so code may use either route. No setter checks length, format or null:
 * each value is stored exactly as given, and any padding to a field width is left to whoever
 * builds the telegram.
 */
public class Telgm02008230 extends Common {
	public String 가상계좌번호;
	public String 고객명;
	public String 시작일자;
	public String 종료일자;
	public String 등록해제구분;
	public String 은행코드;

	public String get가상계좌번호() {
		return 가상계좌번호;
	}
	public void set가상계좌번호(String 가상계좌번호) {
		this.가상계좌번호 = 가상계좌번호;
	}
	public String get고객명() {
		return 고객명;
	}
	public void set고객명(String 고객명) {
		this.고객명 = 고객명;
	}
	public String get시작일자() {
		return 시작일자;
	}
	public void set시작일자(String 시작일자) {
		this.시작일자 = 시작일자;
	}
	public String get종료일자() {
		return 종료일자;
	}
	public void set종료일자(String 종료일자) {
		this.종료일자 = 종료일자;
	}
	public String get등록해제구분() {
		return 등록해제구분;
	}
	public void set등록해제구분(String 등록해제구분) {
		this.등록해제구분 = 등록해제구분;
	}
	public String get은행코드() {
		return 은행코드;
	}
	public void set은행코드(String 은행코드) {
		this.은행코드 = 은행코드;
	}
}
