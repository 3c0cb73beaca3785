package com.calverex.group_usecase_api.core.result

/** What a group create or save reports: CommonGroupResult, ZigbeeGroupResult, MeshGroupResult, ProcessGroupResult. */
interface IGroupResult
