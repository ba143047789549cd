/*
 * Holds one message's values as public String fields on top of the shared Common fields, each with
 * a getter and setter that read or write it unchanged. Nothing converts, trims or checks the
 * values, so amounts and dates stay as raw text and null stays null until a caller deals with
 * them. Two other beans in this package extend it and add nothing, so they reuse this exact field
 * set.
 */
package solledor.telgm.cvs.bean;

import solledor.common.telgm.cvs.bean.Common;

public class Telgm02001200 extends Common{

	/**
	 * Every field starts as null and keeps whatever text it is given, with no padding or trimming.
	 */
	public String 가상계좌번호;
	public String 고객명;
	public String 입금인;
	public String 입금은행;
	public String 입금은행명;
	public String 지점명;
	/**
	 * The three amount fields hold text, not numbers, so any parsing, summing or comparing is left
	 * to the code that reads them.
	 */
	public String 거래금액;
	public String 현금금액;
	public String 수표금액;
	public String 입금매체;
	public String 응답메시지;
	public String 정산예정일;
	public String 입금은행2;
	public String 수취조회전문일련번호;
	public String 수취조회발생구분;
	public String 공백;
	public String 거래처코드;
	public String 거래처명;
	
	/**
	 * Each getter returns the stored reference as it is, and each setter replaces it, so setting
	 * null makes the getter return null.
	 */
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
	public String get입금인() {
		return 입금인;
	}
	public void set입금인(String 입금인) {
		this.입금인 = 입금인;
	}
	public String get입금은행() {
		return 입금은행;
	}
	public void set입금은행(String 입금은행) {
		this.입금은행 = 입금은행;
	}
	public String get입금은행명() {
		return 입금은행명;
	}
	public void set입금은행명(String 입금은행명) {
		this.입금은행명 = 입금은행명;
	}
	public String get지점명() {
		return 지점명;
	}
	public void set지점명(String 지점명) {
		this.지점명 = 지점명;
	}
	public String get거래금액() {
		return 거래금액;
	}
	public void set거래금액(String 거래금액) {
		this.거래금액 = 거래금액;
	}
	public String get현금금액() {
		return 현금금액;
	}
	public void set현금금액(String 현금금액) {
		this.현금금액 = 현금금액;
	}
	public String get수표금액() {
		return 수표금액;
	}
	public void set수표금액(String 수표금액) {
		this.수표금액 = 수표금액;
	}
	public String get입금매체() {
		return 입금매체;
	}
	public void set입금매체(String 입금매체) {
		this.입금매체 = 입금매체;
	}
	public String get응답메시지() {
		return 응답메시지;
	}
	public void set응답메시지(String 응답메시지) {
		this.응답메시지 = 응답메시지;
	}
	public String get정산예정일() {
		return 정산예정일;
	}
	public void set정산예정일(String 정산예정일) {
		this.정산예정일 = 정산예정일;
	}
	public String get입금은행2() {
		return 입금은행2;
	}
	public void set입금은행2(String 입금은행2) {
		this.입금은행2 = 입금은행2;
	}
	public String get수취조회전문일련번호() {
		return 수취조회전문일련번호;
	}
	public void set수취조회전문일련번호(String 수취조회전문일련번호) {
		this.수취조회전문일련번호 = 수취조회전문일련번호;
	}
	public String get수취조회발생구분() {
		return 수취조회발생구분;
	}
	public void set수취조회발생구분(String 수취조회발생구분) {
		this.수취조회발생구분 = 수취조회발생구분;
	}
	public String get공백() {
		return 공백;
	}
	public void set공백(String 공백) {
		this.공백 = 공백;
	}
	public String get거래처코드() {
		return 거래처코드;
	}
	public void set거래처코드(String 거래처코드) {
		this.거래처코드 = 거래처코드;
	}
	public String get거래처명() {
		return 거래처명;
	}
	public void set거래처명(String 거래처명) {
		this.거래처명 = 거래처명;
	}
}
