/*
 * Holds one message as public string fields over Common, each with a getter and setter that pass
 * values through unchanged. Unlike Telgm02001100 and Telgm02001300 it has no check slots and no
 * getters derived from 취급영업점코드. In their place it carries three 어음교환소 codes plus 주민번호, 원거래번호 and
 * 암호화정보.
 */
package solledor.telgm.kib.bean;

import solledor.common.telgm.kib.bean.Common;

public class Telgm02004100 extends Common {
	/**
	 * The amount stays a string; parsing and its failure on blank or non-digit text are left to
	 * the caller.
	 */
	public String get거래금액() {
		return 거래금액;
	}
	public void set거래금액(String 거래금액) {
		this.거래금액 = 거래금액;
	}
	public String get양음구분() {
		return 양음구분;
	}
	public void set양음구분(String 양음구분) {
		this.양음구분 = 양음구분;
	}
	public String get거래후잔액() {
		return 거래후잔액;
	}
	public void set거래후잔액(String 거래후잔액) {
		this.거래후잔액 = 거래후잔액;
	}
	public String get미결제타점권() {
		return 미결제타점권;
	}
	public void set미결제타점권(String 미결제타점권) {
		this.미결제타점권 = 미결제타점권;
	}
	public String get제휴기관코드() {
		return 제휴기관코드;
	}
	public void set제휴기관코드(String 제휴기관코드) {
		this.제휴기관코드 = 제휴기관코드;
	}
	public String get입금계좌구분() {
		return 입금계좌구분;
	}
	public void set입금계좌구분(String 입금계좌구분) {
		this.입금계좌구분 = 입금계좌구분;
	}
	public String get입금계좌번호() {
		return 입금계좌번호;
	}
	public void set입금계좌번호(String 입금계좌번호) {
		this.입금계좌번호 = 입금계좌번호;
	}
	public String get입금계좌성명() {
		return 입금계좌성명;
	}
	public void set입금계좌성명(String 입금계좌성명) {
		this.입금계좌성명 = 입금계좌성명;
	}
	public String get출금은행코드() {
		return 출금은행코드;
	}
	public void set출금은행코드(String 출금은행코드) {
		this.출금은행코드 = 출금은행코드;
	}
	public String get출금계좌구분() {
		return 출금계좌구분;
	}
	public void set출금계좌구분(String 출금계좌구분) {
		this.출금계좌구분 = 출금계좌구분;
	}
	public String get출금계좌번호() {
		return 출금계좌번호;
	}
	public void set출금계좌번호(String 출금계좌번호) {
		this.출금계좌번호 = 출금계좌번호;
	}
	public String get출금비밀번호() {
		return 출금비밀번호;
	}
	public void set출금비밀번호(String 출금비밀번호) {
		this.출금비밀번호 = 출금비밀번호;
	}
	public String get출금계좌성명() {
		return 출금계좌성명;
	}
	public void set출금계좌성명(String 출금계좌성명) {
		this.출금계좌성명 = 출금계좌성명;
	}
	public String get수수료() {
		return 수수료;
	}
	public void set수수료(String 수수료) {
		this.수수료 = 수수료;
	}
	public String get취급어음교환소코드() {
		return 취급어음교환소코드;
	}
	public void set취급어음교환소코드(String 취급어음교환소코드) {
		this.취급어음교환소코드 = 취급어음교환소코드;
	}
	public String get개설어음교환소코드() {
		return 개설어음교환소코드;
	}
	public void set개설어음교환소코드(String 개설어음교환소코드) {
		this.개설어음교환소코드 = 개설어음교환소코드;
	}
	public String get수취어음교환소코드() {
		return 수취어음교환소코드;
	}
	public void set수취어음교환소코드(String 수취어음교환소코드) {
		this.수취어음교환소코드 = 수취어음교환소코드;
	}
	public String get취소사유() {
		return 취소사유;
	}
	public void set취소사유(String 취소사유) {
		this.취소사유 = 취소사유;
	}
	public String get거래관리번호() {
		return 거래관리번호;
	}
	public void set거래관리번호(String 거래관리번호) {
		this.거래관리번호 = 거래관리번호;
	}
	public String get배분수수료() {
		return 배분수수료;
	}
	public void set배분수수료(String 배분수수료) {
		this.배분수수료 = 배분수수료;
	}
	/**
	 * Stored and returned exactly as given; this class does no masking or formatting.
	 */
	public String get주민번호() {
		return 주민번호;
	}
	public void set주민번호(String 주민번호) {
		this.주민번호 = 주민번호;
	}
	public String get원거래번호() {
		return 원거래번호;
	}
	public void set원거래번호(String 원거래번호) {
		this.원거래번호 = 원거래번호;
	}
	/**
	 * Kept as an opaque string; the bean neither encodes nor decodes it.
	 */
	public String get암호화정보() {
		return 암호화정보;
	}
	public void set암호화정보(String 암호화정보) {
		this.암호화정보 = 암호화정보;
	}
	public String get공백() {
		return 공백;
	}
	public void set공백(String 공백) {
		this.공백 = 공백;
	}
	/**
	 * Public fields, so direct assignment and the setters both change the same value.
	 */
	public String 거래금액;
	public String 양음구분;
	public String 거래후잔액;
	public String 미결제타점권;
	public String 제휴기관코드;
	public String 입금계좌구분;
	public String 입금계좌번호;
	public String 입금계좌성명;
	public String 출금은행코드;
	public String 출금계좌구분;
	public String 출금계좌번호;
	public String 출금비밀번호;
	public String 출금계좌성명;
	public String 수수료;
	public String 취급어음교환소코드;
	public String 개설어음교환소코드;
	public String 수취어음교환소코드;
	public String 취소사유;
	public String 거래관리번호;
	public String 배분수수료;
	public String 주민번호;
	public String 원거래번호;
	public String 암호화정보;
	public String 공백;

}
