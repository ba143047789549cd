/*
 * Extends Ccommon with the business-message fields that follow its header, again as public String
 * fields with pass-through accessors and no formatting or validation. Two names, 송수신구분 and 응답코드,
 * are redeclared, so a Tcommon object carries two separate copies of each. The overriding
 * accessors read and write only the copies declared here. getDc joins two of the fields into one
 * key string, and every field starts null.
 */
package solledor.common.telgm.solledor.bean;

@SuppressWarnings("serial")
public class Tcommon extends Ccommon{

	/**
	 * As in Ccommon, the trailing widths are notes only. Values are kept exactly as set, and none
	 * is derived from another field.
	 */
	public String 업무전문길이             	= null; //4		전문
	public String 연계은행코드             	= null; //3       예) 039
	public String 연계기관코드             	= null; //1
	public String 부점코드               	= null; //4     : 채널인증후 수신
	/**
	 * Hides Ccommon.송수신구분. The overridden accessors below use this field, and the inherited one is
	 * reached only through a Ccommon-typed field access or through super.
	 */
	public String 송수신구분	            	= null; //1     : 업무전송 (2)call , 전송시(1)
	public String 관리자ID               	= null; //6     : 채널인증시 수신
	public String 사용자ID               	= null; //6     : 채널인증시 수신
	public String 거래일자               	= null; //8
	public String 거래시간               	= null; //6
	public String 전문구분               	= null; //2     : 10:대량지로,20:지자체,30:대량이체,40:입금통지
	public String 거래구분               	= null; //2     : 10:신청,15:정정,20:조회,30:삭제, 40:원금,50:보정,60:제외,70:보정취소
	public String 거래일련번호1           	= null; //6     : 
	public String 연속구분               	= null; //1     : Y(연속 ),N(최종)
	public String 화면번호               	= null; //6     : 화면전송시 수신
	public String 마감구분               	= null; //월~금:10:09:20:00:30:22:59:00:01
	public String 업무그룹              	= null; //3     : 청구업무 (301~399)
	/**
	 * Hides Ccommon.응답코드 in the same way. If a caller sets it with set응답코드 on a Tcommon and then
	 * reads the field directly through a Ccommon reference, it sees null.
	 */
	public String 응답코드               	= null; //4     : XX00 일 경우 성공
	public String 응답메시지             	= null; //65    : 
	public String 응답시간              	= null; //6     : 행내응답시간
	public String 웹일련번호            	= null; //14    : yymmddhhmmss+4자리일련번호
	// 전문흰영역
	public String 기관ERP통지여부        	= null; //1     : Y(통지업무),N(비통지업무)
	public String 통지거래구분           	= null; //2     : 통지거래구분코드
	public String 거래일련번호2           	= null; //6     : 행전문거래일련번호
	public String 자통법적용여부           	= null; //1     : "Y"-적용, "N"-미적용
	public String 멀티모계좌사용여부        	= null; //1     : "Y"(멀티모),"N"(사용안함)
	public String 거래채널구분          	= null; //1     : 거래채널구분코드
	public String 취소구분              	= null; //1     : 취소구분코드
	public String 수수료구분코드          	= null; //2     : 수수료구분코드
	public String 통지일자           	= null; //8     : 입금통재거래일자
	public String 명세거래번호           	= null; //27    : 입금매체(G1)에서 출력하는 용도
	public String 예비영역             	= null; //28    : 예비영역
	public String 고객사용영역            	= null; //128   : 행전문, 행계정 사용불가
	
	public String get업무전문길이() {
		return 업무전문길이;
	}
	public void set업무전문길이(String 업무전문길이) {
		this.업무전문길이 = 업무전문길이;
	}
	public String get연계은행코드() {
		return 연계은행코드;
	}
	public void set연계은행코드(String 연계은행코드) {
		this.연계은행코드 = 연계은행코드;
	}
	public String get연계기관코드() {
		return 연계기관코드;
	}
	public void set연계기관코드(String 연계기관코드) {
		this.연계기관코드 = 연계기관코드;
	}
	public String get부점코드() {
		return 부점코드;
	}
	public void set부점코드(String 부점코드) {
		this.부점코드 = 부점코드;
	}
	/**
	 * Overridden so that calls made through a Ccommon reference still reach this class's field.
	 * Without the override, the inherited getter would return Ccommon's own, separate field
	 * instead.
	 */
	@Override
	public String get송수신구분() {
		return 송수신구분;
	}
	@Override
	public void set송수신구분(String 송수신구분) {
		this.송수신구분 = 송수신구분;
	}
	public String get관리자ID() {
		return 관리자ID;
	}
	public void set관리자ID(String 관리자ID) {
		this.관리자ID = 관리자ID;
	}
	public String get사용자ID() {
		return 사용자ID;
	}
	public void set사용자ID(String 사용자ID) {
		this.사용자ID = 사용자ID;
	}
	public String get거래일자() {
		return 거래일자;
	}
	public void set거래일자(String 거래일자) {
		this.거래일자 = 거래일자;
	}
	public String get거래시간() {
		return 거래시간;
	}
	public void set거래시간(String 거래시간) {
		this.거래시간 = 거래시간;
	}
	public String get전문구분() {
		return 전문구분;
	}
	public void set전문구분(String 전문구분) {
		this.전문구분 = 전문구분;
	}
	public String get거래구분() {
		return 거래구분;
	}
	public void set거래구분(String 거래구분) {
		this.거래구분 = 거래구분;
	}
	public String get거래일련번호1() {
		return 거래일련번호1;
	}
	public void set거래일련번호1(String 거래일련번호1) {
		this.거래일련번호1 = 거래일련번호1;
	}
	public String get연속구분() {
		return 연속구분;
	}
	public void set연속구분(String 연속구분) {
		this.연속구분 = 연속구분;
	}
	public String get화면번호() {
		return 화면번호;
	}
	public void set화면번호(String 화면번호) {
		this.화면번호 = 화면번호;
	}
	public String get마감구분() {
		return 마감구분;
	}
	public void set마감구분(String 마감구분) {
		this.마감구분 = 마감구분;
	}
	public String get업무그룹() {
		return 업무그룹;
	}
	public void set업무그룹(String 업무그룹) {
		this.업무그룹 = 업무그룹;
	}
	/**
	 * Follows the same override pattern as 송수신구분: dynamic dispatch routes every get and set of
	 * 응답코드 on a Tcommon to the field declared here.
	 */
	@Override
	public String get응답코드() {
		return 응답코드;
	}
	@Override
	public void set응답코드(String 응답코드) {
		this.응답코드 = 응답코드;
	}
	public String get응답메시지() {
		return 응답메시지;
	}
	public void set응답메시지(String 응답메시지) {
		this.응답메시지 = 응답메시지;
	}
	public String get응답시간() {
		return 응답시간;
	}
	public void set응답시간(String 응답시간) {
		this.응답시간 = 응답시간;
	}
	public String get웹일련번호() {
		return 웹일련번호;
	}
	public void set웹일련번호(String 웹일련번호) {
		this.웹일련번호 = 웹일련번호;
	}
	public String get기관ERP통지여부() {
		return 기관ERP통지여부;
	}
	public void set기관ERP통지여부(String 기관ERP통지여부) {
		this.기관ERP통지여부 = 기관ERP통지여부;
	}
	public String get통지거래구분() {
		return 통지거래구분;
	}
	public void set통지거래구분(String 통지거래구분) {
		this.통지거래구분 = 통지거래구분;
	}
	public String get거래일련번호2() {
		return 거래일련번호2;
	}
	public void set거래일련번호2(String 거래일련번호2) {
		this.거래일련번호2 = 거래일련번호2;
	}
	public String get자통법적용여부() {
		return 자통법적용여부;
	}
	public void set자통법적용여부(String 자통법적용여부) {
		this.자통법적용여부 = 자통법적용여부;
	}
	public String get멀티모계좌사용여부() {
		return 멀티모계좌사용여부;
	}
	public void set멀티모계좌사용여부(String 멀티모계좌사용여부) {
		this.멀티모계좌사용여부 = 멀티모계좌사용여부;
	}
	public String get거래채널구분() {
		return 거래채널구분;
	}
	public void set거래채널구분(String 거래채널구분) {
		this.거래채널구분 = 거래채널구분;
	}
	public String get취소구분() {
		return 취소구분;
	}
	public void set취소구분(String 취소구분) {
		this.취소구분 = 취소구분;
	}
	public String get수수료구분코드() {
		return 수수료구분코드;
	}
	public void set수수료구분코드(String 수수료구분코드) {
		this.수수료구분코드 = 수수료구분코드;
	}
	public String get통지일자() {
		return 통지일자;
	}
	public void set통지일자(String 통지일자) {
		this.통지일자 = 통지일자;
	}
	public String get명세거래번호() {
		return 명세거래번호;
	}
	public void set명세거래번호(String 명세거래번호) {
		this.명세거래번호 = 명세거래번호;
	}
	public String get예비영역() {
		return 예비영역;
	}
	public void set예비영역(String 예비영역) {
		this.예비영역 = 예비영역;
	}
	public String get고객사용영역() {
		return 고객사용영역;
	}
	public void set고객사용영역(String 고객사용영역) {
		this.고객사용영역 = 고객사용영역;
	}
	
	
	/**
	 * Builds a key by plain concatenation of 전문구분 then 거래구분; for example, "30" and "10" give
	 * "3010". No separator or padding is added, and Java turns a null part into the text "null",
	 * so "40" with an unset 거래구분 yields "40null".
	 */
	public String getDc() {
		return (전문구분 + 거래구분);
    }
}
