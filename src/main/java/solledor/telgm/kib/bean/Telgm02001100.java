/*
 * Carries one message's fields as public strings on top of Common, each with a plain getter and
 * setter. No method validates, trims or converts a value, so whatever a parser or caller stores is
 * returned unchanged. Two getters differ: get입금은행 and get입금은행지점 have no backing field and slice
 * 취급영업점코드, which Common supplies since this class does not declare it. The check data comes as
 * five numbered slots, each a 수표번호, 수표발행정보 and 수표권종 triple.
 */
package solledor.telgm.kib.bean;

import solledor.common.telgm.kib.bean.Common;

public class Telgm02001100 extends Common {
	public String get공백() {
		return 공백;
	}
	public void set공백(String 공백) {
		this.공백 = 공백;
	}
	/**
	 * The amount is kept as text; any numeric parsing, and its failure on blank or non-digit
	 * input, is left to the caller.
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
	public String get현금매수() {
		return 현금매수;
	}
	public void set현금매수(String 현금매수) {
		this.현금매수 = 현금매수;
	}
	/**
	 * The count is kept as text and is not compared with how many of the five check slots hold
	 * values.
	 */
	public String get수표매수() {
		return 수표매수;
	}
	public void set수표매수(String 수표매수) {
		this.수표매수 = 수표매수;
	}
	public String get수표번호1() {
		return 수표번호1;
	}
	public void set수표번호1(String 수표번호1) {
		this.수표번호1 = 수표번호1;
	}
	public String get수표발행정보1() {
		return 수표발행정보1;
	}
	public void set수표발행정보1(String 수표발행정보1) {
		this.수표발행정보1 = 수표발행정보1;
	}
	public String get수표권종1() {
		return 수표권종1;
	}
	public void set수표권종1(String 수표권종1) {
		this.수표권종1 = 수표권종1;
	}
	public String get수표번호2() {
		return 수표번호2;
	}
	public void set수표번호2(String 수표번호2) {
		this.수표번호2 = 수표번호2;
	}
	public String get수표발행정보2() {
		return 수표발행정보2;
	}
	public void set수표발행정보2(String 수표발행정보2) {
		this.수표발행정보2 = 수표발행정보2;
	}
	public String get수표권종2() {
		return 수표권종2;
	}
	public void set수표권종2(String 수표권종2) {
		this.수표권종2 = 수표권종2;
	}
	public String get수표번호3() {
		return 수표번호3;
	}
	public void set수표번호3(String 수표번호3) {
		this.수표번호3 = 수표번호3;
	}
	public String get수표발행정보3() {
		return 수표발행정보3;
	}
	public void set수표발행정보3(String 수표발행정보3) {
		this.수표발행정보3 = 수표발행정보3;
	}
	public String get수표권종3() {
		return 수표권종3;
	}
	public void set수표권종3(String 수표권종3) {
		this.수표권종3 = 수표권종3;
	}
	public String get수표번호4() {
		return 수표번호4;
	}
	public void set수표번호4(String 수표번호4) {
		this.수표번호4 = 수표번호4;
	}
	public String get수표발행정보4() {
		return 수표발행정보4;
	}
	public void set수표발행정보4(String 수표발행정보4) {
		this.수표발행정보4 = 수표발행정보4;
	}
	public String get수표권종4() {
		return 수표권종4;
	}
	public void set수표권종4(String 수표권종4) {
		this.수표권종4 = 수표권종4;
	}
	public String get수표번호5() {
		return 수표번호5;
	}
	public void set수표번호5(String 수표번호5) {
		this.수표번호5 = 수표번호5;
	}
	public String get수표발행정보5() {
		return 수표발행정보5;
	}
	public void set수표발행정보5(String 수표발행정보5) {
		this.수표발행정보5 = 수표발행정보5;
	}
	public String get수표권종5() {
		return 수표권종5;
	}
	public void set수표권종5(String 수표권종5) {
		this.수표권종5 = 수표권종5;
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
	 * First three characters of 취급영업점코드, e.g. "1234567" gives "123"; a null code throws
	 * NullPointerException and one shorter than three characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String get입금은행() {
		return this.취급영업점코드.substring(0, 3);
	}
	/**
	 * Characters at indexes 3 to 6 of 취급영업점코드, so "1234567" gives "4567"; this needs at least
	 * seven characters, and anything past the seventh is ignored by both derived getters.
	 */
	public String get입금은행지점() {
		return this.취급영업점코드.substring(3, 7);
	}

	/**
	 * The fields are public, so code can set them directly without the setters; both routes reach
	 * the same value.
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
	public String 현금매수;
	public String 수표매수;
	public String 수표번호1;
	public String 수표발행정보1;
	public String 수표권종1;
	public String 수표번호2;
	public String 수표발행정보2;
	public String 수표권종2;
	public String 수표번호3;
	public String 수표발행정보3;
	public String 수표권종3;
	public String 수표번호4;
	public String 수표발행정보4;
	public String 수표권종4;
	public String 수표번호5;
	public String 수표발행정보5;
	public String 수표권종5;
	public String 취소사유;
	public String 거래관리번호;
	public String 배분수수료;
	public String 공백;
}
