/*
 * Downloads one page as UTF-8 text and runs it through an ordered chain of text rules. Each rule
 * takes the text the previous rule returned and adds what it finds to one shared list, which
 * becomes the result items. Rules are added with addParser before the task runs.
 */
package com.alvotra.livefootball.task;

import java.util.LinkedList;
import java.util.List;

import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.rule.TextRule;
import com.alvotra.livefootball.util.FileUtils;

public class ParserChainTask extends CallbackTask {

	private List<TextRule> parsers;

	private String url;
	
	public ParserChainTask(String url){
		
		this.parsers = new LinkedList<TextRule>();
		
		this.url = url;
	}
		
	@Override
	protected Object doInBackground(Object... voids) {
		return parseAll();
	}
	
	protected SearchResult parseAll(Void... voids) {
		
		SearchResult result = new SearchResult();
		result.setStatus(ResultStatus.Disconnected);
		
		try{
		
			String content = new String(FileUtils.downloadBytes(this.url), "utf-8");
			List<Object> items = new LinkedList<Object>();
			
			// Each rule works on the text left by the previous one
			for(TextRule parser : this.parsers){
				content = parser.apply(content, items);
			}
			
			result.setItems(items);
			result.setStatus(ResultStatus.Success);
			
		} catch(Exception e){
			
			// Any exception from the download, the decoding or a rule leaves Disconnected, and
			// items found so far are not returned.
			result.setStatus(ResultStatus.Disconnected);
			e.printStackTrace();
		}
				
		return result;
	}

	public void addParser(TextRule parser) {
		this.parsers.add(parser);
	}
	
	public void clearParsers() {
		this.parsers.clear();
	}
	
	
	
}
